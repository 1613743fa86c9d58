/*
 * Turns a list of row maps into table data for a grid whose child elements describe its fields.
 * Visible fields, those whose visible attribute is not "false", decide the header labels and the
 * display columns. getHeaderName and getValueData cover every field, hidden ones too. When
 * multiLine is "true" in any letter case, an extra leading column holds a selection checkbox, so
 * the header and display arrays shift by one.
 */
package com.rx.qform.element.model;

import com.rx.qform.element.FormElement;
import com.rx.qform.element.FormFactory;
import com.rx.qform.element.Option;
import com.rx.qform.element.Text;
import com.rx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>描述: 表格(Grid)的数据模型,子元素为GridField,数据为请求中的记录列表(List of Map)</p>
 */
public class GridModel extends DefaultModel {
    private List valueList = new ArrayList();

    public void setValue(List valueList) {
        // A null list becomes an empty one, so getRowCount and the data methods report zero rows
        // instead of failing.
        this.valueList = valueList == null ? new ArrayList() : valueList;
    }

    public boolean isMultiLine() {
        return "true".equalsIgnoreCase(getAttribute("multiLine"));
    }

    /** 可见字段的模型 */
    public Model[] getVisibleFieldModel() {
        List list = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            Model model = ((FormElement) children.get(i)).getModel();
            // Calling equals on the attribute relies on getAttribute returning "" for a missing
            // attribute; any value except "false" counts as visible.
            if (!model.getAttribute("visible").equals("false")) list.add(model);
        }
        return (Model[]) list.toArray(new Model[list.size()]);
    }

    public String[] getHeaderLabel() {
        Model[] models = getVisibleFieldModel();
        // Example: three visible fields with multiLine true give four labels, the first one empty
        // above the checkbox column.
        int offset = isMultiLine() ? 1 : 0;
        String[] labels = new String[models.length + offset];
        if (offset == 1) labels[0] = "";
        for (int i = 0; i < models.length; i++) {
            labels[i + offset] = models[i].getAttribute("label");
        }
        return labels;
    }

    public int getColumnCount() {
        // The count includes the checkbox column, and the labels are rebuilt on every call.
        return getHeaderLabel().length;
    }

    public int getRowCount() {
        return valueList.size();
    }

    /** 所有字段的名称 */
    public String[] getHeaderName() {
        String[] names = new String[children.size()];
        for (int i = 0; i < children.size(); i++) {
            names[i] = ((FormElement) children.get(i)).getModel().getAttribute("name");
        }
        return names;
    }

    /** 所有字段的原始值 */
    public String[][] getValueData() {
        String[] names = getHeaderName();
        // Columns follow child order, hidden fields included; a row without a field gets whatever
        // getStringValue makes of null.
        String[][] data = new String[valueList.size()][names.length];
        for (int r = 0; r < valueList.size(); r++) {
            Map row = (Map) valueList.get(r);
            for (int c = 0; c < names.length; c++) {
                data[r][c] = CommonUtil.getStringValue(row.get(names[c]));
            }
        }
        return data;
    }

    /** 可见字段的显示值:代码转为名称,格式化,加链接;多选时第一列为选择框 */
    public String[][] getDisplayData() {
        Model[] models = getVisibleFieldModel();
        int offset = isMultiLine() ? 1 : 0;
        String gridID = getAttribute("id");
        // The grid id prefixes the client-side selection array, and "gd" is used when the grid has
        // no id.
        if (gridID.equals("")) gridID = "gd";
        String[][] data = new String[valueList.size()][models.length + offset];
        for (int r = 0; r < valueList.size(); r++) {
            Map row = (Map) valueList.get(r);
            if (offset == 1) {
                // Ticking box r stores its state at index r of that array, so rows are addressed
                // by their position in valueList.
                data[r][0] = "<input type=checkbox onclick=\"" + gridID + "_gridRowSelectedArray[" + r + "]=this.checked\">";
            }
            for (int c = 0; c < models.length; c++) {
                Model model = models[c];
                String value = CommonUtil.getStringValue(row.get(model.getAttribute("name")));
                // The field's children are Option elements; the first one whose value equals the
                // raw value replaces it with its text, which turns codes into names.
                List options = model.getChildren();
                for (int i = 0; i < options.size(); i++) {
                    Option option = (Option) options.get(i);
                    if (option.getModel().getAttribute("value").equals(value)) {
                        value = option.getModel().getAttribute("text");
                        break;
                    }
                }
                String format = model.getAttribute("format");
                // Formatting works on the mapped text and comes before HTML escaping, so the
                // escape covers the formatted output too.
                if (!format.equals("")) value = Text.format(value, model.getAttribute("dataType"), format);
                value = Text.escapeHtml(value);
                String href = model.getAttribute("href");
                if (!href.equals("")) {
                    // The link target is built by FormFactory.checkMapData from the href attribute
                    // and this row, then escaped on its own; the shown value was already escaped
                    // above.
                    value = "<a href=\"" + Text.escapeHtml(new FormFactory().checkMapData(row, href)) + "\">" + value + "</a>";
                }
                data[r][c + offset] = value;
            }
        }
        return data;
    }
}
