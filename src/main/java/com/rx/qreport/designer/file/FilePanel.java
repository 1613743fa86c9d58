/*
 * Draws one entry of a file browser, a file or a folder, as an icon button beside a name field,
 * either as a large-icon tile or as a list row. Callers set the view type, file type, name and
 * path, then call init to lay the children out; apart from the name, the setters change nothing on
 * screen until init runs. Focus on the panel, the button or the field highlights the entry and
 * copies its name and path into the enclosing FileDialog, which every handler reaches by casting
 * the top-level ancestor. A double-click on a folder hands its name and path to the dialog's
 * showDownFile, and a right-click on the name makes it editable, with the rename sent to the
 * dialog's renameDir when the field loses focus.
 */
package com.rx.qreport.designer.file;

import com.rx.qreport.designer.FileDialog;
import com.rx.qreport.designer.MainFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * View and file type are plain ints compared with the static constants, so any view type other
 * than Large_Icon_View is laid out as a list row.
 */
public class FilePanel extends JPanel {

    //大图标显示
    public static int Large_Icon_View = 1;
    //列表显示
    public static int List_View = 0;

    //文件
    public static int File = 0;
    //文件夹
    public static int Folder = 1;

    //显示类型，1为大图标，0为列表显示
    private int viewType = FilePanel.List_View;

    //显示文件夹或者文件，0为文件，1为文件夹
    private int fileType = FilePanel.File;

    private String fileName; //文件名
    private String filePath; //文件路径
    /**
     * Armed only by a right-click in jTextField1_mousePressed and cleared in
     * jTextField1_focusLost, so each right-click edit leads to at most one renameDir call.
     */
    private boolean rename = false; //是否重命名

    //图标
    JButton jButton1 = new JButton();
    //显示名称
    JTextField jTextField1 = new JTextField();

    /**
     * Shared layout whose alignment init switches between centred for tiles and leading for rows.
     */
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * border1 is a one-pixel white frame for the unselected icon and border2 a two-pixel blue
     * frame for the selected one; they are swapped only in large-icon view.
     */
    Border border1, border2;

    /**
     * A failure in jbInit is only printed, leaving the panel partly wired; the panel has no
     * children until init is called.
     */
    public FilePanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once from the constructor, so listeners attached here are never registered twice when
     * init rebuilds the layout. The name field starts read-only and becomes editable only through
     * a right-click.
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white);
        border2 = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLUE);
        this.setBackground(Color.white);
        this.addFocusListener(new FilePanel_this_focusAdapter(this));
        jButton1.setBorder(border1);
        jButton1.addMouseListener(new FilePanel_jButton1_mouseAdapter(this));
        jButton1.addFocusListener(new FilePanel_jButton1_focusAdapter(this));
        this.setLayout(flowLayout1);
        jTextField1.setEditable(false);
        jTextField1.setBackground(Color.white);
        jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField1.addMouseListener(new FilePanel_jTextField1_mouseAdapter(this));
        jTextField1.addFocusListener(new FilePanel_jTextField1_focusAdapter(this));
    }

    //初始化
    public void init() {
        // Clearing the children first lets init be called again after setViewType to switch
        // between tile and row.
        this.removeAll();
        if (viewType == Large_Icon_View) {
            jTextField1.setBorder(BorderFactory.createEtchedBorder());
            jTextField1.setMaximumSize(new Dimension(100, 20));
            jTextField1.setMinimumSize(new Dimension(100, 20));
            jTextField1.setPreferredSize(new Dimension(100, 20));
            jTextField1.setHorizontalAlignment(JTextField.CENTER);
            // The text is reloaded from fileName, so any unsaved edit in the field is replaced.
            jTextField1.setText(fileName);
            flowLayout1.setAlignment(FlowLayout.CENTER);
            jButton1.setBackground(Color.white);
            jButton1.setMaximumSize(new Dimension(90, 90));
            jButton1.setMinimumSize(new Dimension(90, 90));
            jButton1.setPreferredSize(new Dimension(90, 90));
            if (this.getFileType() == FilePanel.Folder) {
                jButton1.setIcon(new ImageIcon(MainFrame.class.getResource("large_folder.gif")));
            } else {
                jButton1.setIcon(new ImageIcon(MainFrame.class.getResource("large_file.gif")));
            }
            // At 120 pixels wide the 90-pixel button and 100-pixel field cannot share one
            // FlowLayout row, so the name wraps below the icon.
            this.setPreferredSize(new Dimension(120, 120));
            this.add(jButton1, null);
            this.add(jTextField1, null);

        } else {
            // List rows show the name without a border; a right-click later adds an etched one
            // while the name is being edited.
            jTextField1.setBorder(null);
            jTextField1.setMaximumSize(new Dimension(340, 20));
            jTextField1.setMinimumSize(new Dimension(340, 20));
            jTextField1.setPreferredSize(new Dimension(340, 20));
            jTextField1.setHorizontalAlignment(JTextField.LEADING);
            jTextField1.setText(fileName);
            jButton1.setBackground(Color.white);
            jButton1.setMaximumSize(new Dimension(20, 20));
            jButton1.setMinimumSize(new Dimension(20, 20));
            jButton1.setPreferredSize(new Dimension(20, 20));
            if (this.getFileType() == FilePanel.Folder) {
                jButton1.setIcon(new ImageIcon(MainFrame.class.getResource("small_folder.gif")));
            } else {
                jButton1.setIcon(new ImageIcon(MainFrame.class.getResource("small_file.gif")));
            }
            flowLayout1.setAlignment(FlowLayout.LEADING);
            this.setPreferredSize(new Dimension(360, 25));
            this.add(jButton1, null);
            this.add(jTextField1, null);
        }
        this.updateUI();
    }

    //设置显示类型
    public void setViewType(int viewType) {
        // Stored only; the layout changes on the next init.
        this.viewType = viewType;
    }

    //设置文件或者文件夹
    public void setFileType(int fileType) {
        // Stored only for the icon, which init picks; doSelect and the click handlers read it at
        // once.
        this.fileType = fileType;
    }

    //设置文件或者文件夹名称
    public void setFileName(String fileName) {
        // Unlike the other setters, this also updates the visible field at once, without waiting
        // for init.
        this.jTextField1.setText(fileName);
        this.fileName = fileName;
    }

    //设置文件或者文件夹路径
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    //获得显示类型，1为大图标，0为列表显示
    public int getViewType() {
        return viewType;
    }

    //文件或者文件夹，0为文件，1为文件夹
    public int getFileType() {
        return fileType;
    }

    //文件或者文件夹名称
    public String getFileName() {
        return fileName;
    }

    //文件或者文件夹路径
    public String getFilePath() {
        return filePath;
    }

    /**
     * Casts the top-level ancestor to FileDialog, so the panel must sit inside one, or the cast
     * throws ClassCastException; the dialog receives the folder name and this entry's path.
     */
    public void showDirSubFiles(String dirName) {
        FileDialog fileDialog = (FileDialog)this.getTopLevelAncestor();
      fileDialog.showDownFile(dirName, this.filePath);
    }

    //显示提示信息
    public void setTipText(String showName) {
        this.jTextField1.setToolTipText(showName);
    }

    //选中
    private void doSelect() {
        // The dialog's file text is set only for files and cleared for folders, so selecting a
        // folder empties it while its name and path are still passed on.
        if (viewType == Large_Icon_View) {
            jButton1.setBorder(border2);
        }
        jTextField1.setBackground(Color.blue);
        jTextField1.setForeground(Color.white);
        FileDialog fileDialog = (FileDialog)this.getTopLevelAncestor();
        fileDialog.setFileName(jTextField1.getText());
        fileDialog.setDirPath(this.filePath);
        if (this.getFileType() == FilePanel.File) {
            fileDialog.setFileText(jTextField1.getText());
        } else {
            fileDialog.setFileText("");
        }

    }

    //取消选中
    private void doUnSelect() {
        // Restores colours only; the dialog keeps the name and path of the last selected entry.
        if (viewType == Large_Icon_View) {
            jButton1.setBorder(border1);
        }
        jTextField1.setBackground(Color.white);
        jTextField1.setForeground(Color.black);
    }

    /**
     * Focus on the icon, the panel itself or the name field all select the entry in the same way.
     */
    void jButton1_focusGained(FocusEvent e) {
        doSelect();
    }

    void jButton1_focusLost(FocusEvent e) {
        doUnSelect();
    }

    void this_focusGained(FocusEvent e) {
        doSelect();
    }

    void this_focusLost(FocusEvent e) {
        doUnSelect();
    }

    /**
     * Only a double-click on a folder reacts; single clicks and files do nothing here, since
     * selection comes from focus.
     */
    void jButton1_mouseClicked(MouseEvent e) {
        //打开子目录
        if (e.getClickCount() == 2 && this.getFileType() == FilePanel.Folder) {
            this.showDirSubFiles(jTextField1.getText());
        }
    }

    /**
     * Always unhighlights first; only when a right-click armed the rename does it pass the old
     * fileName, the edited text and the path to the dialog. A failure shows an error and puts the
     * old name back in the field.
     */
    void jTextField1_focusLost(FocusEvent e) {
        doUnSelect();
        if (!rename) return;
        FileDialog fileDialog = (FileDialog)this.getTopLevelAncestor();
        try {
            fileDialog.renameDir(fileName, jTextField1.getText(), this.filePath);
        } catch (Exception ex) {
          JOptionPane.showMessageDialog(null,"文件重命名发生错误！","错误",JOptionPane.INFORMATION_MESSAGE);
          jTextField1.setText(fileName);
        }
        // Runs whether or not the rename succeeded; after a failure the field shows the old name
        // again, so fileName keeps it.
        fileName = jTextField1.getText();
        // Back to read-only and disarmed, so later focus changes only unhighlight.
        jTextField1.setEditable(false);
        rename = false;
    }

    void jTextField1_focusGained(FocusEvent e) {
        doSelect();
    }

    void jTextField1_mouseClicked(MouseEvent e) {
        //打开子目录
        if (e.getClickCount() == 2 && this.getFileType() == FilePanel.Folder) {
            this.showDirSubFiles(jTextField1.getText());
        }
    }

    /**
     * A right-click copies the same name and path into the dialog as doSelect does, but leaves the
     * field black on white instead of blue so the text stays readable while editing. In list view
     * the field normally has no border, so an etched one marks it as editable; the caret goes to
     * the start and rename is armed for the next focus loss.
     */
    void jTextField1_mousePressed(MouseEvent e) {
        //鼠标右键
        if (e.getButton() == MouseEvent.BUTTON3) {
            FileDialog fileDialog = (FileDialog)this.getTopLevelAncestor();
            fileDialog.setFileName(jTextField1.getText());
            fileDialog.setDirPath(this.filePath);
            if (this.getFileType() == FilePanel.File) {
                fileDialog.setFileText(jTextField1.getText());
            } else {
                fileDialog.setFileText("");
            }
            jTextField1.setEditable(true);
            jTextField1.setBackground(Color.white);
            jTextField1.setForeground(Color.black);
            if (this.getViewType() == FilePanel.List_View) {
                jTextField1.setBorder(BorderFactory.createEtchedBorder());
            }
            jTextField1.setCaretPosition(0);
            jTextField1.updateUI();
            rename = true;
        }
    }
}
