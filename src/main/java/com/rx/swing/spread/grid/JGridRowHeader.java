/*
 * Shows a one-column, read-only strip of 1-based row numbers beside a JGrid and lets the user drag
 * a row's lower edge to change that row's height. The constructor reuses the viewport grid's
 * RulerModel for rows but creates its own span, style, selection and column models, so a height
 * set here is written into the same row model the viewport holds. mouseMoved finds the row under
 * the pointer and shows the resize cursor near its lower border; mouseDragged resizes that row
 * only while that cursor is showing.
 */
package com.rx.swing.spread.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingConstants;

public class JGridRowHeader extends JGrid implements MouseMotionListener, MouseListener {

  private static final String uiClassID = "GridRowHeaderUI";
  private static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
  /**
   * Captured in the constructor after create(...) runs; mouseMoved restores it when the pointer
   * leaves a row border.
   */
  private Cursor defaultCursor;

  /** row whose lower border is under the mouse, -1 if none. */
  private int resizingRow = -1;
  private boolean isDragged = false;

  public JGridRowHeader(JGrid viewport) {
    addMouseMotionListener(this);
    addMouseListener(this);

    spanModel = new DefaultSpanModel();
    styleModel = new DefaultStyleModel();
    ( (DefaultStyleModel) styleModel).setRenderer(Object.class, new GridHeaderRenderer());
    selectionModel = new DefaultSelectionModel();
    // Must be assigned before RowHeaderGridModel is built, since that model takes its row count
    // from this ruler.
    rowModel = viewport.getRowModel();
    gridModel = new RowHeaderGridModel(rowModel);

    columnModel = new DefaultRulerModel(1, 75, 0);

    create(gridModel, spanModel, styleModel, rowModel, columnModel, selectionModel);
    defaultCursor = getCursor();
    updateUI();
  }

  /* implementation for MouseMotionListener */
  public void mouseDragged(MouseEvent e) {
    // A drag resizes only if mouseMoved last left the resize cursor on, so a drag started inside a
    // row does nothing.
    if (getCursor().equals(defaultCursor))
      return;
    if (resizingRow==-1)
      return;

    int newY = e.getPoint().y;
    // Height runs from the row's top to the pointer: a row at y 40 dragged to y 65 becomes 25
    // high; heights of 1 or less are ignored.
    int newHeight = newY - getRowPosition(resizingRow);
    if (newHeight <= 1)
      return;
    isDragged = true;
    setRowHeight(resizingRow, newHeight);
  }
  
  public void setRowHeight(int row, int height) {
    getRowModel().setSize(row,height);
    repaint();
  }

  private void setresizingRow(Point p) {
    // Shifts x 3 pixels left before the hit test; MouseEvent.getPoint returns a new Point on each
    // call, so the later getPoint calls in mouseMoved see the unshifted point.
    p.x -= 3;
    resizingRow = rowAtPoint(p);
  }

  private boolean isResizablePoint(Point p) {
    // The border band is 3 pixels either side of the row's bottom: position 40 and height 20 give
    // edge 60, so y from 57 to 63 counts.
    int resizingCellY = getRowPosition(resizingRow) + getRowHeight(resizingRow);
    int resizingRangeMin = resizingCellY - 3;
    int resizingRangeMax = resizingCellY + 3;

    if (resizingRangeMin <= p.y && p.y <= resizingRangeMax)
      return true;
    return false;
  }

  public void mouseMoved(MouseEvent e) {
    setresizingRow(e.getPoint());
    if (isResizablePoint(e.getPoint()) && !getCursor().equals(resizeCursor))
      setCursor(resizeCursor);
    else if (!isResizablePoint(e.getPoint()) && getCursor().equals(resizeCursor))
      setCursor(defaultCursor);
  }

  /* implementation for MouseListener */
  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    if (isDragged)
      isDragged = false;
  }

  public GridUI getUI() {
    return (GridUI) ui;
  }

  public void setUI(GridUI gridUI) {
    if (ui != gridUI) {
      super.setUI(gridUI);
      repaint();
    }
  }

  public void updateUI() {
    StyleModel styleModel = getStyleModel();
    if (styleModel != null) {
      styleModel.updateUI();
    }
    setUI(new BasicGridHeaderUI());
    repaintMgr.resizeAndRepaint();
  }

  public String getUIClassID() {
    return uiClassID;
  }

  private static class RowHeaderGridModel extends AbstractGridModel {
    private RulerModel ruler;

    public RowHeaderGridModel(RulerModel rowModel) {
      this.ruler = rowModel;
    }

    /**
     * Row index 0 shows as "1"; the column argument is ignored because the model has one column.
     */
    public Object getValueAt(int row, int column) {
      return String.valueOf(row + 1);
    }

    public boolean isCellEditable(int row, int column) {
      return false;
    }

    public void setValueAt(Object value, int row, int column) {
    }

    public int getRowCount() {
      return ruler.getCount();
    }

    public int getColumnCount() {
      return 1;
    }
  }

  private static class GridHeaderRenderer extends StampLabel implements GridCellRenderer {
    public GridHeaderRenderer() {
    }

    public Component getRendererComponent(int row, int column, Object value, CellStyle style, boolean isSelected,
        boolean hasFocus, JGrid grid) {
      if(isSelected) setBackground(grid.getSelectionBackgroundColor()); else{  setForeground(grid.getForeground());
      setBackground(grid.getBackground());}

      setFont(grid.getFont());
      setHorizontalAlignment(SwingConstants.CENTER);
      setVerticalAlignment(SwingConstants.CENTER);
      setText( (value == null) ? "" : value.toString());
      return this;
    }
  }
}
