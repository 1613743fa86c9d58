/*
 * Browses report folders on the server and opens or saves a report, sending every request through
 * ServeEntry.doService. init lists the root and records the server's path for it in topPath. Later
 * listings use topPath to build the header label, and the up button uses it to stop at the root,
 * so init must run before any navigation. dirPath and fileName track the current folder and
 * selection; showFiles resets them, and the public setters let the entry panels change them. After
 * every folder change, creation, deletion or view switch, the listing is fetched again from the
 * server rather than edited in place.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.file.FilePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 文件对话框: opens or saves a report among the server's report files, through the service's
 * "File" command. dealType "open" loads the chosen file into the parent, "save" stores the
 * parent's model under the typed name. The entries are FilePanels, which report their selection,
 * folder opening and renaming back to this dialog.
 */
public class FileDialog extends JDialog
{
    //"open" or "save"
    public String dealType = "open";

    /**
     * Null until setParent is called; the confirm button calls it directly.
     */
    MainFrame parent = null;
    //current folder on the server; "" is the report root
    String dirPath = "";
    //root folder as the server names it, from the first listing
    String topPath = null;
    //selected entry, a file or folder name
    String fileName = null;
    /**
     * Picks a one-column list or a three-column large-icon grid for the entries.
     */
    int viewType = FilePanel.List_View;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel filesPanel = new JPanel();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    JButton jButton6 = new JButton();

    public FileDialog()
    {
        // No owner, an empty title and not modal.
        this(null, "", false);
    }

    public FileDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            // If building the components throws, the trace is printed and pack is skipped, leaving
            // the dialog unsized.
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        // pack sizes the dialog from this preferred size.
        panel1.setPreferredSize(new Dimension(520, 400));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel1.setPreferredSize(new Dimension(250, 22));
        setButton(jButton3, "向上", 50);
        // Each button reaches its handler through one of the small adapter classes at the end of
        // this file.
        jButton3.addActionListener(new FileDialog_jButton3_actionAdapter(this));
        setButton(jButton4, "新建文件夹", 80);
        jButton4.addActionListener(new FileDialog_jButton4_actionAdapter(this));
        setButton(jButton5, "删除", 50);
        jButton5.addActionListener(new FileDialog_jButton5_actionAdapter(this));
        setButton(jButton6, "大图标", 60);
        jButton6.addActionListener(new FileDialog_jButton6_actionAdapter(this));
        filesPanel.setBackground(java.awt.Color.white);
        jPanel4.setLayout(new BorderLayout());
        jPanel4.setBackground(java.awt.Color.white);
        // The entries sit at the top of the view, so a few of them keep their own height.
        jPanel4.add(filesPanel, BorderLayout.NORTH);
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel2.setText("文件名");
        jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField1.setPreferredSize(new Dimension(300, 22));
        setButton(jButton1, "确定", 50);
        jButton1.addActionListener(new FileDialog_jButton1_actionAdapter(this));
        setButton(jButton2, "取消", 50);
        jButton2.addActionListener(new FileDialog_jButton2_actionAdapter(this));
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jButton3, null);
        jPanel1.add(jButton4, null);
        jPanel1.add(jButton5, null);
        jPanel1.add(jButton6, null);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        // The scroll pane shows jPanel4 rather than filesPanel, so the NORTH placement above takes
        // effect.
        jScrollPane1.getViewport().add(jPanel4, null);
        panel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.setLayout(new BorderLayout());
        jPanel3.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel2, null);
        jPanel2.add(jTextField1, null);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
    }

    private void setButton(JButton button, String text, int width)
    {
        button.setFont(new java.awt.Font("宋体", 0, 12));
        button.setBorder(BorderFactory.createEtchedBorder());
        button.setPreferredSize(new Dimension(width, 25));
        // With no filled content area, only the etched border and the text show.
        button.setContentAreaFilled(false);
        button.setText(text);
    }

    public void setParent(MainFrame frame)
    {
        this.parent = frame;
    }

    /**
     * Lists the report root. setParent and dealType must be set first.
     */
    public void init()
    {
        // The confirm button reads 保存 for "save" and 打开 for any other dealType.
        jButton1.setText(dealType.equals("save") ? "保存" : "打开");
        // An empty path asks for the root, and the reply's "path" entry carries the server's name
        // for it.
        HashMap map = doFile("list", "", "");
        if(map != null)
        {
            topPath = (String) map.get("path");
            // topPath must be set before showFiles, which strips it from the path for the header
            // label.
            showFiles(map, topPath);
        }
    }

    /**
     * Opens the folder dirName below dirPath (a double click on a folder entry).
     */
    public void showDownFile(String dirName, String dirPath)
    {
        HashMap map = doFile("down", dirName, dirPath);
        if(map != null)
            showFiles(map, new StringBuffer(dirPath).append(File.separator).append(dirName).toString());
    }

    //selected entry name
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    //folder of the selected entry
    public void setDirPath(String dirPath)
    {
        this.dirPath = dirPath;
    }

    //text of the file-name field
    public void setFileText(String text)
    {
        jTextField1.setText(text);
    }

    /**
     * Renames srcName to desName in folder path; the server's message is thrown on failure.
     */
    public void renameDir(String srcName, String desName, String path) throws Exception
    {
        HashMap map = new HashMap();
        map.put("command", "File");
        map.put("deal", "rename");
        map.put("srcName", srcName);
        map.put("desName", desName);
        map.put("dirPath", path);
        HashMap mapOut = ServeEntry.doService(map);
        // A reply without "ok" means failure, and its message becomes the exception text.
        if(mapOut.get("ok") == null)
            throw new Exception((String) mapOut.get("message"));
        // The renamed entry stays selected under its new name.
        fileName = desName;
    }

    /**
     * Sends one File request; shows the error and returns null when it fails.
     */
    private HashMap doFile(String deal, String dirName, String path)
    {
        HashMap map = new HashMap();
        HashMap mapOut = null;
        map.put("command", "File");
        map.put("deal", deal);
        map.put("dirName", dirName);
        map.put("dirPath", path);
        // Only folder creation sends a type; the other requests send just the names and the path.
        if(deal.equals("new"))
            map.put("fileType", "Dir");
        try
        {
            mapOut = ServeEntry.doService(map);
        }
        catch(Exception ex)
        {
            // A transport error shows a fixed message and a server refusal shows the server's own
            // message; either way the caller gets null and leaves the view as it was.
            JOptionPane.showMessageDialog(this, "系统错误：与后台服务通信出错！", "错误", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        if(mapOut.get("ok") == null)
        {
            JOptionPane.showMessageDialog(this, mapOut.get("message"), "错误", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        return mapOut;
    }

    /**
     * Shows the entries {name, "File"/"Dir", folder} of a listing; path becomes the current folder.
     */
    private void showFiles(HashMap map, String path)
    {
        ArrayList data = (ArrayList) map.get("Data");
        dirPath = path;
        // Each new listing clears the selection, so delete does nothing until an entry is chosen
        // again.
        fileName = null;
        // Example: topPath /r and path /r/a/b show /a/b; at the root itself only the separator
        // shows.
        jLabel1.setText(path.length() > topPath.length() ? path.substring(topPath.length()) : File.separator);
        // Old entries are removed before rebuilding, and the revalidate and repaint below make the
        // new ones appear.
        filesPanel.removeAll();
        if(viewType == FilePanel.List_View)
            filesPanel.setLayout(new GridLayout(0, 1));
        else
            filesPanel.setLayout(new GridLayout(0, 3));
        for(int i = 0; i < data.size(); i++)
        {
            String[] file = (String[]) data.get(i);
            FilePanel filePanel = new FilePanel();
            filePanel.setViewType(viewType);
            // Any type other than "Dir" is treated as a file.
            filePanel.setFileType(file[1].equals("Dir") ? FilePanel.Folder : FilePanel.File);
            filePanel.setFileName(file[0]);
            filePanel.setFilePath(file[2]);
            filePanel.setTipText(file[0]);
            filePanel.init();
            filesPanel.add(filePanel);
        }
        filesPanel.revalidate();
        filesPanel.repaint();
    }

    /**
     * Lists the current folder again after a folder is created or deleted, or the view is
     * switched.
     */
    private void refresh()
    {
        HashMap map = doFile("list", "", dirPath);
        if(map != null)
            showFiles(map, dirPath);
    }

    //确定: open or save the named file in the current folder
    void jButton1_actionPerformed(ActionEvent e)
    {
        // The typed name decides what is opened or saved, not fileName.
        String name = jTextField1.getText().trim();
        if(name.equals(""))
        {
            JOptionPane.showMessageDialog(this, "请输入文件名！", "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(dealType.equals("open"))
        {
            try
            {
                // If opening fails, its message is shown and the dialog stays open for another
                // try.
                parent.openFileToSheet(name, dirPath);
            }
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "错误", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        else
        {
            // Saving is not wrapped in a try here; the dialog closes once it returns.
            parent.saveSheetToFile(name, dirPath);
        }
        this.dispose();
    }

    //取消
    void jButton2_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    //向上: the parent folder, but never above the report root
    void jButton3_actionPerformed(ActionEvent e)
    {
        // Example: with topPath /r, the current folder /r/a/b becomes /r/a, while at /r it stays
        // /r.
        HashMap map = doFile("up", "", dirPath);
        if(map != null)
            showFiles(map, dirPath.length() > topPath.length() ? dirPath.substring(0, dirPath.lastIndexOf(File.separator)) : dirPath);
    }

    //新建文件夹
    void jButton4_actionPerformed(ActionEvent e)
    {
        String name = JOptionPane.showInputDialog(this, "文件夹名称", "新建文件夹");
        // Cancelling the prompt gives null, and blank names are ignored as well.
        if(name == null || name.trim().equals(""))
            return;
        if(doFile("new", name.trim(), dirPath) != null)
            refresh();
    }

    //删除 the selected file or folder
    void jButton5_actionPerformed(ActionEvent e)
    {
        // fileName is null after each listing until setFileName runs, and then nothing happens.
        if(fileName == null)
            return;
        int op = JOptionPane.showConfirmDialog(this, new StringBuffer("确定删除").append(fileName).append("吗？").toString(), "确认", JOptionPane.YES_NO_OPTION);
        // The server is asked only after Yes, and the name field is cleared only if the deletion
        // succeeds.
        if(op == JOptionPane.YES_OPTION && doFile("del", fileName, dirPath) != null)
        {
            jTextField1.setText("");
            refresh();
        }
    }

    //列表 / 大图标
    void jButton6_actionPerformed(ActionEvent e)
    {
        // Flips between the two layouts; the button then names the layout it will switch to next.
        viewType = viewType == FilePanel.List_View ? FilePanel.Large_Icon_View : FilePanel.List_View;
        jButton6.setText(viewType == FilePanel.List_View ? "大图标" : "列表");
        refresh();
    }
}

/**
 * Forwards the confirm button's events to jButton1_actionPerformed; the five adapters below do the
 * same for buttons 2 to 6.
 */
class FileDialog_jButton1_actionAdapter implements java.awt.event.ActionListener
{
    FileDialog adaptee;
    FileDialog_jButton1_actionAdapter(FileDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton1_actionPerformed(e);
    }
}
class FileDialog_jButton2_actionAdapter implements java.awt.event.ActionListener
{
    FileDialog adaptee;
    FileDialog_jButton2_actionAdapter(FileDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton2_actionPerformed(e);
    }
}
class FileDialog_jButton3_actionAdapter implements java.awt.event.ActionListener
{
    FileDialog adaptee;
    FileDialog_jButton3_actionAdapter(FileDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton3_actionPerformed(e);
    }
}
class FileDialog_jButton4_actionAdapter implements java.awt.event.ActionListener
{
    FileDialog adaptee;
    FileDialog_jButton4_actionAdapter(FileDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton4_actionPerformed(e);
    }
}
class FileDialog_jButton5_actionAdapter implements java.awt.event.ActionListener
{
    FileDialog adaptee;
    FileDialog_jButton5_actionAdapter(FileDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton5_actionPerformed(e);
    }
}
class FileDialog_jButton6_actionAdapter implements java.awt.event.ActionListener
{
    FileDialog adaptee;
    FileDialog_jButton6_actionAdapter(FileDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton6_actionPerformed(e);
    }
}
