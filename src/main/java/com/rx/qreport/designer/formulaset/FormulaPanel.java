/*
 * Shows a formula as a row of CustomText pieces plus a blinking "|" label that marks the insertion
 * point. cursorIndex is the child index where add() inserts new pieces and where the cursor label
 * sits. A container listener moves it forward when a piece is added, and componentRemoved moves it
 * back when a piece before it is removed. Mouse clicks move the cursor to just after the clicked
 * piece. getFormula joins the pieces' formulas in child order. The focused piece's name is kept so
 * it can be removed, and selection listeners are notified on focus changes.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormulaPanel extends JPanel {
    /**
     * The only child named "cursor". getFormula, showCursor and the click handler recognize it by
     * that name.
     */
    JLabel cursor = new JLabel("|");
    boolean cursorVisible = true;
    /**
     * A daemon timer, so it does not keep the JVM alive. showCursor runs on the timer's thread,
     * not the Swing event thread.
     */
    Timer timer = new Timer(true);
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * The cursor's child index, which equals the number of pieces before it.
     */
    int cursorIndex = 0;
    /**
     * Starts as "", which matches no child name until a piece gains focus.
     */
    String onfocusComponentName = "";
    private Set listeners = new HashSet();

    public FormulaPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the text of the cursor label to make it blink.
     */
    final void showCursor() {
        // Looks up the cursor by name on each tick, so every child needs a non-null name. Each
        // tick flips the label between "|" and "", making a 1-second blink cycle at the 500 ms
        // period.
        Component[] component = this.getComponents();
        for (int i = 0; i < component.length; i++) {
            if (component[i].getName().equals("cursor")) {
                if (cursorVisible) {
                    ( (JLabel) component[i]).setText("|");
                }
                else {
                    ( (JLabel) component[i]).setText("");
                }
                cursorVisible = !(cursorVisible);
                break;
            }
        }
    }

    private void jbInit() throws Exception {
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.setLayout(flowLayout1);

        cursor.setFont(new java.awt.Font("宋体", Font.PLAIN, 15));
        cursor.setMaximumSize(new Dimension(8, 20));
        cursor.setMinimumSize(new Dimension(8, 20));
        cursor.setPreferredSize(new Dimension(8, 20));
        cursor.setName("cursor");
        this.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
        this.add(cursor, null);

        //闪动开始
        timer.schedule(new TimerTask() {
            public void run() {
                showCursor();
            }
        }, 500, 500);
        //闪动结束

        this.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
                if (e.getChild().getName().equals("cursor")) {
                    return;
                }
                else {
                    cursorIndex = cursorIndex + 1;
                }
            }

            public void componentRemoved(ContainerEvent e) {}
        });

        this.addMouseListener(new MouseListener() {

            // Clamps the click point into the last child's extent in 5-pixel steps. It then steps
            // left, and up a row when a whole row is empty, until a child is hit. For example, a
            // click far right of the last row walks left until it lands on the last piece.
            public void mouseClicked(MouseEvent e) {
                int xPoint = e.getX();
                int yPoint = e.getY();

                FormulaPanel panel = (FormulaPanel) e.getComponent();
                // Only the cursor is present, so there is nowhere to move it.
                if(panel.getComponents().length == 1){
                    return;
                }
                Component component = panel.getComponents()[panel.
                                      getComponents().length - 1];
                while(yPoint > component.getY() + component.getHeight()){
                    yPoint = yPoint - 5;
                }
                while(xPoint > component.getX() + component.getWidth()){
                    xPoint = xPoint - 5;
                }

                // step back left and up until a child component is hit
                while(panel.getComponentAt(xPoint,yPoint) == panel && yPoint >= 0){
                    while(panel.getComponentAt(xPoint,yPoint) == panel && xPoint>=0){
                        xPoint = xPoint - 5;
                    }
                    if(panel.getComponentAt(xPoint,yPoint) == panel){
                        yPoint = yPoint - 5;
                    }
                }

                Component c = panel.getComponentAt(xPoint, yPoint);
                // Walking past the origin leaves the panel bounds, where getComponentAt returns
                // null. The cursor then goes to the front.
                if(c==null || c==panel){
                    setCursorIndex(0);
                    return;
                }
                if(c.getName().equals("cursor")){
                    return;
                }
                int i = getIndexOfComponent(c);
                // A piece before the cursor needs +1 to place the cursor after it. Pieces after
                // the cursor drop one index once the cursor is removed, so they need nothing
                // added. With [A, B, |, C]: clicking A gives [A, |, B, C], and clicking C gives
                // [A, B, C, |].
                if(i < panel.getCursorIndex()){
                    i = i + 1;
                }
                setCursorIndex(i);
            }

            public void mousePressed(MouseEvent e) {

            }

            public void mouseReleased(MouseEvent e) {

            }

            public void mouseEntered(MouseEvent e) {

            }

            public void mouseExited(MouseEvent e) {

            }
        });
    }

    public int getCursorIndex() {
        return this.cursorIndex;
    }

    /**
     * The argument is the index within the children without the cursor. The cursor is taken out,
     * then re-inserted through the overridden add(), which places it at the new cursorIndex.
     */
    public void setCursorIndex(int cursorIndex) {
        this.remove(cursor);
        this.componentRemoved(cursorIndex);
        this.cursorIndex = cursorIndex;
        this.add(cursor);
    }

    /**
     * Joins each piece's formula in child order, skipping the cursor. Every other child must be a
     * CustomText. An empty formula gives "".
     */
    public String getFormula() {
        String str = "";
        Component[] com = this.getComponents();
        for (int i = 0; i < com.length; i++) {
            if (com[i].getName().equals("cursor")) {
                continue;
            }
            CustomText ctr = (CustomText) com[i];
            str = str + ctr.getFormula();
        }
        return str;
    }

    /**
     * 添加FormulaPanel的组件的选择事件监听器
     * @param componentSelectionListener ComponentSelectionListener
     */
    public void addComponentSelectionListener(ComponentSelectionListener
                                              componentSelectionListener) {
        synchronized(listeners) {
            listeners.add(componentSelectionListener);
        }
    }

    /**
     * Uses the same copy-then-notify pattern as FieldPanel, so listeners run outside the lock.
     */
    public void fireComponentSelected(Component source) {
        Iterator i;
        synchronized(listeners) {
            i = new HashSet(listeners).iterator();
        }
        ComponentSelectionEvent e = new ComponentSelectionEvent(source);
        while (i.hasNext()) {
            ( (ComponentSelectionListener) i.next()).componentSelected(e);
        }
    }

    /**
     * Removes the first child with this name and keeps the cursor at the same gap. For example,
     * [A, |, B] with A removed gives cursorIndex 0. A name that matches nothing changes nothing.
     */
    private void remove(String componentName) {
        Component[] component = this.getComponents();
        for(int i =0 ;i < component.length;i++){
            if(component[i].getName().equals(componentName)){
                this.remove(i);
                this.componentRemoved(i);
                this.updateUI();
                break;
            }
        }
    }

    /**
     * Only a removal before the cursor shifts it back by one. Removals at or after it leave the
     * index as it is.
     */
    private void componentRemoved(int index){
        if (index < this.cursorIndex) {
            this.cursorIndex = this.cursorIndex - 1;
        }

    }

    public String getOnFocusComponentName() {
        return this.onfocusComponentName;
    }

    public void setOnFocusComponentName(String onfocusComponentName) {
        this.onfocusComponentName = onfocusComponentName;
    }

    /**
     * Removes the focused component; for names starting with "D" the whole
     * group sharing the prefix before "-" is removed.
     */
    public void removeOnFocusComponent(){
        // Names starting with "D" are treated as groups named "prefix-n". The child with n == 1
        // marks the start, the child with the largest n marks the end, and the whole index range
        // is removed. Every matching name needs an integer after "-", or parseInt throws.
        if (this.onfocusComponentName.startsWith("D")) {
            String componentName = this.onfocusComponentName.split("-")[0];
            Component[] component = this.getComponents();
            int i = 0;
            int start = 0;
            int end = 0;
            for (int j = 0; j < component.length; j++) {
                if (component[j].getName().startsWith(componentName)) {
                    int index = Integer.parseInt(component[j].getName().split(
                            "-")[1]);
                    if (index == 1) {
                        start = j;
                    }
                    if (index > i) {
                        end = j;
                        i = index;
                    }
                }
            }
            // Removes from the end down, so lower indexes stay valid, and skips the cursor's slot.
            // For example, with the group D3-1..D3-3 at indexes 2..4 and the cursor at 0, indexes
            // 4, 3 and 2 are removed.
            for (int j = end; j >= start; j--) {
                if(j!=this.cursorIndex){
                    this.remove(j);
                    this.componentRemoved(j);
                }
            }
            this.updateUI();
        }
        else {
            this.remove(onfocusComponentName);
        }

    }

    /**
     * Inserts at cursorIndex, just before the cursor, and the container listener then moves the
     * cursor past the new piece. For example, [A, |] with B added gives [A, B, |] and cursorIndex
     * 2.
     */
    public Component add(Component component) {
        this.add(component, this.cursorIndex);
        return component;
    }

    /**
     * Matches by name rather than identity. It returns the first child with the same name, or -1
     * when there is none.
     */
    private int getIndexOfComponent(Component component){
        int index = -1;
        String name = component.getName();
        Component[] com = this.getComponents();
        for(int i =0 ;i < com.length ;i++){
            if(com[i].getName().equals(name)){
                index = i;
                break;
            }
        }
        return index;
    }
}
