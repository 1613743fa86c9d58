/*
 * Renders the paging controls. It emits a script whose turnPageAction records the chosen action in
 * a hidden field and runs the model's form-action script, plus hidden fields for total rows,
 * current page and page size. For a model that is not new, it adds a bar of navigation links with
 * a go-to-page box.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.model.TurnPageModel;

public class TurnPageViewController extends DefaultViewController {
    public String getHTMLView() {
        TurnPageModel model = (TurnPageModel) getParent().getModel();
        StringBuffer sb = new StringBuffer();
        sb.append("<script>\n");
        sb.append("    function turnPageAction(action){ document.all[\"TurnPageAction\"].value=action;" + model.getFormAction() + "}\n");
        // Pressing Enter (key code 13) in the go-to box triggers GoTo and returns false so the
        // key's default action is not also applied.
        sb.append("    function onGoToPageKeyDown(){  if(window.event.keyCode==13){   turnPageAction('GoTo');return false;}  }");
        sb.append("</script>\n");
        sb.append("<input type=\"hidden\" id=\"TurnPageAction\" name=\"TurnPageAction\" value=\"\">\n");
        sb.append("<input type=\"hidden\" id=\"TotalRow\" name=\"TotalRow\" value=\"" + model.getTotalRowCount() + "\">\n");
        sb.append("<input type=\"hidden\" id=\"CurrentPage\" name=\"CurrentPage\" value=\"" + model.getCurrentPageNumber() + "\">\n");
        sb.append("<input type=\"hidden\" id=\"PageRows\" name=\"PageRows\" value=\"" + model.getPageRowsCount() + "\">\n");
        // The hidden fields above are written even for a new model; only the visible navigation
        // bar is skipped.
        if (!model.isNew()) {
            sb.append("<table width=\"100%\"><tr>\n");
            sb.append("<td align=center width=60 align=center><a href=\"javascript:turnPageAction('GoToFirst');\">首页</a></td>\n");
            sb.append("<td align=center width=80><a href=\"javascript:turnPageAction('TurnBack');\">上一页</a></td>\n");
            sb.append("<td align=center width=80><a href=\"javascript:turnPageAction('TurnForward');\">下一页</a></td>\n");
            sb.append("<td align=center width=60><a href=\"javascript:turnPageAction('GoToLast');\">尾页</a></td>\n");
            sb.append("<td width=250>当前第" + model.getCurrentPageNumber()
                    + "/" + this.getTotalPageNumber(model.getTotalRowCount(), model.getPageRowsCount()) + "页 "
                    + "<input type=\"text\" name=\"GoToPage\" style=\"width:30\" onkeydown='onGoToPageKeyDown()'>"
                    + "<a href=\"javascript:turnPageAction('GoTo');\">跳转</a></td>\n");
            sb.append("<td>&nbsp;</td>\n");
            sb.append("</table>\n");
        }
        return sb.toString();
    }

    /**
     * Ceiling division: 45 rows at 20 per page gives 45/20 = 2 with remainder 5, so 3 pages, while
     * 40 rows give 2. A page size of 0 yields 0 pages instead of dividing by zero.
     */
    private int getTotalPageNumber(int totalRows, int pageRows) {
        if (pageRows == 0) {
            return 0;
        }
        if (totalRows % pageRows == 0) {
            return totalRows / pageRows;
        }
        return (totalRows / pageRows) + 1;
    }

}
