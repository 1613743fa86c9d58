/*
 * Turns a report template into a filled web report. The constructor reads the template into a
 * Model through ModelReader. init stores the servlet request and response, and initParameter
 * supplies variable values. doWork then changes the model's ReportView: it substitutes variables
 * and @ functions in cells, expands each body area from query results that getData caches per data
 * set, writes cross-reference formulas, builds charts, evaluates "=" formulas and converts stored
 * ranges to absolute coordinates. getHTMLView and getXMLView then render that view as table
 * markup, reading the parameter map and the BeanShell interpreter held on the instance.
 */
package com.rx.qreport.dev.engine;

import bsh.Interpreter;

import com.rx.component.calculate.DataCube;
import com.rx.component.calculate.NotMatchException;
import com.rx.component.chart.Chart;
import com.rx.component.chart.ChartFactory;
import com.rx.component.chart.ChartForm;
import com.rx.framework.action.ActionContext;
import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.CellFormat;
import com.rx.qreport.dev.Column;
import com.rx.qreport.dev.Report;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.dev.Row;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.CellContent;
import com.rx.qreport.model.ChartArea;
import com.rx.qreport.model.ColumnProperty;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Field;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.ModelReader;
import com.rx.qreport.model.Variable;
import com.rx.security.domain.IUser;
import com.rx.util.CommonUtil;
import com.rx.util.DBUtil;
import com.rx.util.DataBridge;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * 动态网络报表生成类
 */
public class OnlineReport implements ReportMaker {
    /**
     * Report descriptor passed to the constructor; the template is read from its report path, and
     * getReport returns it unchanged.
     */
    private Report report;

    /**
     * Template model read in the constructor. doWork writes its results into the ReportView it
     * gets from this model, and both view renderers read the view through the same getter, so they
     * expect to see the values doWork produced.
     */
    private Model tm = null;

    /**
     * Variable values keyed by variable ID, read by dealVariable. A value may be a ';'-separated
     * list whose parts line up with the variable's transfer fields. initParameter replaces this
     * reference with the caller's map rather than merging into it.
     */
    private HashMap parameter = new HashMap(); //参数集合


    private HttpServletRequest request = null;
    private HttpServletResponse response = null;

    /**
     * One BeanShell interpreter for the life of this object; each parseValue call evaluates in its
     * namespace by assigning a variable named result, so a later call overwrites the earlier
     * value.
     */
    private Interpreter interpreter = new Interpreter();


    /**
     * The template is read when the object is built, and the usage flag is set on the reader
     * before the model is taken from it.
     */
    public OnlineReport(Report report) throws Exception {
        this.report = report;
        ModelReader sheet = new ModelReader();
        sheet.read(report.getReportPath());
        sheet.setUsage(ModelReader.For_Html);
        tm = sheet.getModel();

        // parseValue rewrites MAX, MIN, ABS and IF into calls on Function, and this import lets
        // the interpreter resolve that class name without its package.
        interpreter.getNameSpace().importClass("com.rx.qreport.dev.engine.Function");
    }

    /**
     * Takes the request and response from a JSP page context; unlike the other overload it does
     * not initialize ActionContext.
     */
    public void init(PageContext pageContext) {
        this.request = (HttpServletRequest) pageContext.getRequest();
        this.response = (HttpServletResponse) pageContext.getResponse();
    }

    /**
     * Servlet-style entry point: besides storing request and response it initializes ActionContext
     * with them.
     */
    public void init(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;

        ActionContext.getActionContext();
        ActionContext.initialize(request, response);
    }

    /**
     * Has to run before doWork for {$...} placeholders to resolve; a variable missing from the map
     * is replaced by an empty string.
     */
    public void initParameter(HashMap map) {
        parameter = map;
    }

    public Model getReportModel() {
        return tm;
    }

    public Report getReport() {
        return report;
    }

    /**
     * Runs the fill in a fixed order: cell variables and functions, then each non-reference body
     * area, then reference areas, then charts, then formula evaluation, and finally range
     * coordinate conversion. Formulas are evaluated last so that "=" cells see the expanded data
     * and the reference formulas written just before them. One DataCube cache serves all these
     * stages for the duration of the call.
     */
    public void doWork() throws Exception {
        ReportView reportView = tm.getReportView();

        // Per-call cache from data set name to DataCube, filled by getData; a data set used by
        // several areas, charts or cells is queried once per doWork.
        HashMap dataMap = new HashMap();
        //处理公式及变量
        for (int i = 0; i < reportView.getRowCount(); i++) {
            Row row = reportView.getRow(i);
            if (row != null) {
                for (int j = 0; j < row.getCellCount(); j++) {
                    Cell cell = row.getCell(j);
                    if (cell != null) {
                        // Variables are replaced before functions so that a function argument can
                        // come from a variable. For example, with parameter code = "ABC123",
                        // "@Right({$code},2)" first becomes "@Right(ABC123,2)" and then "23".
                        if (cell.getValue().indexOf("$")>-1||cell.getValue().indexOf("@")>-1) {
                            String value = cell.getValue();
                            if (value.indexOf("$")>-1){
                                value = dealVariable(value);
                            }
                            if (value.indexOf("@")>-1){
                                value = dealFunction(value);
                            }
                            cell.setValue(value);
                        }
                    }
                }
            }
        }
        //处理表体区域
        for (int i = 0; i < tm.getBodyAreaArray().size(); i++) {
            // Areas whose type ends with REFERENCE are skipped in this loop and handled by the
            // later loop, after every data area has been expanded.
            BodyArea bodyArea = (BodyArea) tm.getBodyAreaArray().get(i);
            String areaType = bodyArea.getAreaType();
            if (!areaType.endsWith("REFERENCE")) { //非跨行、跨列引用区域
                ReportView range = new ReportView();
                // The distinct data set names come from the area's column properties. An area with
                // none is left as the template shows it, because the continue comes before any
                // clearing.
                ArrayList dataSetArray = getDataSetArray(i);
                if (dataSetArray.size() == 0) {
                    continue;
                }

                // Template row and column numbers are translated into the view's absolute
                // coordinates. Both column bounds are converted using the area's first row, so the
                // cleared block is a rectangle in that row's terms.
                int rowStart = reportView.getAbsoluteRowNumber(bodyArea.getRowStart());
                int rowEnd = reportView.getAbsoluteRowNumber(bodyArea.getRowEnd());
                int columnStart = reportView.getAbsoluteColumnNumber(bodyArea.getRowStart(), bodyArea.getColumnStart());
                int columnEnd = reportView.getAbsoluteColumnNumber(bodyArea.getRowStart(), bodyArea.getColumnEnd());

                //清除表格中的表体区域
                for (int j = rowStart; j <= rowEnd; j++) {
                    // Rows and cells beyond the current view are skipped. Cells holding "="
                    // formulas keep their text so they can be shifted or evaluated later.
                    if (j < reportView.getRowCount()) {
                        Row row = reportView.getRow(j);
                        for (int k = columnStart; k <= columnEnd; k++) {
                            if (k < row.getCellCount() && !row.getCell(k).getValue().startsWith("=")) {
                                row.getCell(k).setValue("");
                            }
                        }
                    }
                }
                //将表体区域内各列赋给数据块
                for (int columnNumber = bodyArea.getColumnStart(); columnNumber <= bodyArea.getColumnEnd(); columnNumber++) {
                    // The template's column definitions are added to the range, so the rebuilt
                    // block carries the same columns when fillBodyArea writes it back.
                    range.addColumn(reportView.getColumn(columnNumber));
                }
                //处理各类型的表体区域
                if (areaType.equals(BodyArea.UNFIX_ROW_FIX_COLUMN)) {//不定行*定列
                    // Variable rows with fixed columns. When the area has column fields, one
                    // output row is produced per row key, using the area's first template row as
                    // the pattern for every row.
                    if (bodyArea.getColumnFields().size() > 0) { //列字段类型
                        Row rowTemplet = reportView.getRow(reportView.getAbsoluteRowNumber(bodyArea.getRowStart()));
                        String dataSetName = (String) dataSetArray.get(0);
                        DataCube data = getData(dataMap, dataSetName);

                        ArrayList rowKeyMember = new ArrayList();
                        // Keys come from one, two or three row fields. Multi-field keys are split
                        // on "@@" below, so their parts are joined with that separator. A row
                        // field count outside 1 to 3 leaves the list empty and produces no rows.
                        if (bodyArea.getRowFieldsCount() == 1) {//行一级
                            rowKeyMember = data.getFieldArray(getFieldName(bodyArea.getRowField(0).getFieldName()));
                        } else if (bodyArea.getRowFieldsCount() == 2) {//行二级
                            rowKeyMember = data.getFieldArray(getFieldName(bodyArea.getRowField(0).getFieldName()),
                                    getFieldName(bodyArea.getRowField(1).getFieldName()));
                        } else if (bodyArea.getRowFieldsCount() == 3) {//行三级
                            rowKeyMember = data.getFieldArray(getFieldName(bodyArea.getRowField(0).getFieldName()),
                                    getFieldName(bodyArea.getRowField(1).getFieldName()),
                                    getFieldName(bodyArea.getRowField(2).getFieldName()));
                        }

                        // rowNumber runs in template numbering from rowStart; rowNumber - rowStart
                        // is both the index into the key list and the shift applied to copied
                        // formulas.
                        for (int rowNumber = bodyArea.getRowStart(); rowNumber < bodyArea.getRowStart() + rowKeyMember.size(); rowNumber++) {
                            Row row = new Row();
                            String rowProperty = null;
                            String keyString = (String) rowKeyMember.get(rowNumber - bodyArea.getRowStart());
                            if (bodyArea.getRowFieldsCount() == 1) {//行一级
                                // The row property names each row field with its key part. For two
                                // fields and key "North@@Q1" the result is
                                // "{[f0][=][North];[f1][=][Q1]}", with f0 and f1 being the field
                                // names as configured.
                                rowProperty = new StringBuffer("{[").append(bodyArea.getRowField(0).getFieldName()).append("][=][").append(keyString).append("]}").toString();
                            } else if (bodyArea.getRowFieldsCount() == 2) {//行二级
                                String[] tmp = keyString.split("@@");
                                rowProperty = new StringBuffer("{[").append(bodyArea.getRowField(0).getFieldName()).append("][=][")
                                        .append(tmp[0]).append("];[").append(bodyArea.getRowField(1).getFieldName()).append("][=][")
                                        .append(tmp[1]).append("]}").toString();
                            } else if (bodyArea.getRowFieldsCount() == 3) {//行三级
                                String[] tmp = keyString.split("@@");
                                rowProperty = new StringBuffer("{[").append(bodyArea.getRowField(0).getFieldName()).append("][=][")
                                        .append(tmp[0]).append("];[").append(bodyArea.getRowField(1).getFieldName()).append("][=][")
                                        .append(tmp[1]).append("];[").append(bodyArea.getRowField(2).getFieldName()).append("][=][")
                                        .append(tmp[2]).append("]}").toString();
                            }

                            for (int columnNumber = bodyArea.getColumnStart(); columnNumber <= bodyArea.getColumnEnd(); columnNumber++) {
                                // The pattern cell is located by its absolute column in the area's
                                // first row and cloned for each generated row.
                                int absColumnNumber = reportView.getAbsoluteColumnNumber(bodyArea.getRowStart(), columnNumber);
                                Cell cell = (Cell) rowTemplet.getCell(absColumnNumber).clone();
                                String value = null;
                                ColumnProperty columnProperty = bodyArea.getColumnProperty(columnNumber);
                                // Columns without a property keep the template content. Formula
                                // cells are shifted down by the row offset, so "=[C5]*2" on the
                                // fourth generated row (offset 3) becomes "=[C8]*2".
                                if (columnProperty == null) {
                                    if (cell.getValue().startsWith("=")) {
                                        cell.setValue(getShiftRowCellFormula(cell.getValue(), rowNumber - bodyArea.getRowStart()));
                                    }
                                    row.addCell(cell);
                                } else {
                                    // The first rowFieldsCount columns of the area display the key
                                    // parts in order, and the remaining columns are measures. With
                                    // two row fields starting at column 0 and key "North@@Q1",
                                    // column 0 shows North, column 1 shows Q1, and columns from 2
                                    // onward are fetched using the row property.
                                    if (columnNumber >= bodyArea.getColumnStart() + bodyArea.getRowFieldsCount()) {
                                        value = fetchDataByRowColumnProperty(dataMap, dataSetName, rowProperty,
                                                columnProperty.getExpression());
                                    } else {
                                        String[] tmp = keyString.split("@@");
                                        value = tmp[columnNumber - bodyArea.getColumnStart()];
                                    }
                                    cell.setValue(value);
                                    row.addCell(cell);
                                }
                            }
                            range.addRow(row);
                        }
                    } else {
                        // With no column fields and a single data set, each data record becomes a
                        // row. Records are read from index 1 to the end of getDataSource, so
                        // element 0 is not turned into a row.
                        if (dataSetArray.size() == 1) {//单一数据源
                            String dataSetName = (String) dataSetArray.get(0);
                            DataCube data = getData(dataMap, dataSetName);
                            for (int j = 1; j < data.getDataSource().length; j++) {
                                Row rowTemplet = reportView.getRow(reportView.getAbsoluteRowNumber(bodyArea.getRowStart()));
                                Row row = new Row();
                                // A row property on the area's first row, if present, narrows each
                                // column expression through getFetchExpression; otherwise the
                                // column expression is used as it is, together with the record
                                // index.
                                String rowProperty = bodyArea.getRowProperty(bodyArea.getRowStart());
                                for (int k = bodyArea.getColumnStart(); k <= bodyArea.getColumnEnd(); k++) {
                                    ColumnProperty columnProperty = bodyArea.getColumnProperty(k);
                                    if (columnProperty == null) {
                                        row.add(rowTemplet.getCell(k));
                                    } else {
                                        String fetchExpression;
                                        if (rowProperty == null) {
                                            fetchExpression = columnProperty.getExpression();
                                        } else {
                                            fetchExpression = getFetchExpression(rowProperty, columnProperty.getExpression());
                                        }
                                        String value = fetchDataByColumnProperty(dataMap, dataSetName, fetchExpression, j);
                                        Cell cell = (Cell) rowTemplet.getCell(k).clone();
                                        cell.setValue(value);
                                        row.addCell(cell);
                                    }
                                }
                                range.addRow(row);
                            }
                        } else {//多数据源关联
                            // With several data sets, the key list is folded over the data sets in
                            // column order. The first set's related field values are taken
                            // directly, and each later set is combined according to its relation
                            // through getRelatedFieldMember. getRelation is expected to find a
                            // relation for each set listed here.
                            ArrayList keyMember = null;
                            Row rowTemplet = reportView.getRow(reportView.getAbsoluteRowNumber(bodyArea.getRowStart()));
                            for (int j = 0; j < dataSetArray.size(); j++) {
                                String dataSetName = (String) dataSetArray.get(j);
                                DataCube data = getData(dataMap, dataSetName);
                                String[] relation = getRelation(dataSetName);
                                if (keyMember == null) {
                                    keyMember = data.getFieldArray(relation[0]);
                                } else {
                                    keyMember = getRelatedFieldMember(keyMember, data.getFieldArray(relation[0]), relation[1]);
                                }
                            }
                            // One row per combined key. Each measure column finds its own data set
                            // from its qualified measure field name and looks up the value where
                            // that set's related field equals the key.
                            for (int j = 0; j < keyMember.size(); j++) {
                                Row row = new Row();
                                for (int k = bodyArea.getColumnStart(); k <= bodyArea.getColumnEnd(); k++) {
                                    ColumnProperty columnProperty = bodyArea.getColumnProperty(k);
                                    if (columnProperty == null) {
                                        row.add(rowTemplet.getCell(k));
                                    } else {
                                        // The measure field has to be qualified, as in
                                        // "DS1.amount". For that field, key "1001" and related
                                        // field cust_id, the row property is
                                        // "{[cust_id][=][1001]}".
                                        String measureFieldName = columnProperty.getMeasureFieldName();
                                        String dataSetName = measureFieldName.substring(0, measureFieldName.indexOf("."));

                                        Cell cell = (Cell) rowTemplet.getCell(k).clone();
                                        String rowProperty = new StringBuffer("{[").append(getRelatedFieldName(dataSetName)).append("][=][")
                                                .append((String) keyMember.get(j)).append("]}").toString();
                                        String value = fetchDataByRowColumnProperty(dataMap, dataSetName, rowProperty, columnProperty.getExpression());
                                        cell.setValue(value);
                                        row.add(cell);
                                    }
                                }
                                range.addRow(row);
                            }
                        }
                    }
                    //以下是列单元横行重复是否合并
                    for (int j = 0; j < range.getColumnCount(); j++) {
                        // Vertical merging of equal adjacent values, for columns flagged
                        // isRepeatedCellMerged. mergeStartNumber is -1 outside a run, and mergeKey
                        // holds the value being compared. For values A, A, B, B, B: row 0 gets
                        // rowspan 2 and row 1 is marked unused when B appears. Rows 2 to 4 then
                        // form a run that closes on the last row, so row 2 gets rowspan 3 and rows
                        // 3 and 4 are marked unused.
                        ColumnProperty columnProperty = bodyArea.getColumnProperty(j + bodyArea.getColumnStart());
                        if (columnProperty != null && columnProperty.isRepeatedCellMerged()) {
                            int mergeStartNumber = -1;
                            String mergeKey = "";
                            for (int k = 0; k < range.getRowCount(); k++) {
                                Cell cell = range.getRow(k).getCell(j);
                                if (mergeStartNumber == -1) {
                                    if (mergeKey.equals(cell.getValue())) {
                                        mergeStartNumber = k - 1;
                                        // A run that starts on the final row has exactly two
                                        // cells, hence the fixed rowspan of 2.
                                        if (k == range.getRowCount() - 1) {
                                            range.getRow(mergeStartNumber).getCell(j).setRowSpan(2);
                                            range.getRow(k).getCell(j).setUsed(false);
                                        }
                                    } else {
                                        mergeKey = cell.getValue();
                                    }
                                } else {
                                    if (mergeKey.equals(cell.getValue())) {
                                        if (k == range.getRowCount() - 1) {
                                            range.getRow(mergeStartNumber).getCell(j).setRowSpan(k - mergeStartNumber + 1);
                                            for (int h = mergeStartNumber + 1; h <= k; h++) {
                                                range.getRow(h).getCell(j).setUsed(false);
                                            }
                                        }
                                    } else {
                                        range.getRow(mergeStartNumber).getCell(j).setRowSpan((k - mergeStartNumber));
                                        for (int h = mergeStartNumber + 1; h < k; h++) {
                                            range.getRow(h).getCell(j).setUsed(false);
                                        }
                                        mergeKey = cell.getValue();
                                        mergeStartNumber = -1;
                                    }
                                }
                            }
                        }
                    }
                }
                // Variable rows with variable columns, a cross table. The template rows are first
                // copied into the range with their text and variable cells resolved. The first
                // cell whose content is neither text nor variable marks where column keys expand,
                // and its colspan gives how many columns each key occupies.
                if (areaType.equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN)) {//不定行*不定列
                    int columnExpandStartCN = -1; //第一个扩展列的列号
                    int columnExpandStartRN = -1; //第一个扩展列的行号
                    int columnExpandSpan = 0;     //扩展列的占位跨度
                    //先填入文本和公式
                    for (int rowNumber = bodyArea.getRowStart(); rowNumber <= bodyArea.getRowEnd(); rowNumber++) {
                        Row row = new Row();
                        for (int columnNumber = bodyArea.getColumnStart(); columnNumber <= bodyArea.getColumnEnd(); columnNumber++) {
                            // The value is set on the cell obtained from the view, and a clone of
                            // that cell is added to the range row.
                            Cell cell = reportView.getCell(rowNumber, columnNumber);
                            CellContent cellContent = bodyArea.getCellContent(rowNumber, columnNumber);
                            if (cellContent != null) {
                                if (cellContent.getCellType().equals(CellContent.Text)) {
                                    cell.setValue(cellContent.getContent());
                                } else if (cellContent.getCellType().equals(CellContent.Variable)) {
                                    cell.setValue(dealVariable(cellContent.getContent()));
                                } else {
                                    // Only the first such cell is recorded; later expand cells in
                                    // the same area do not change the start position or the span.
                                    if (columnExpandStartRN == -1) {
                                        columnExpandStartRN = rowNumber;
                                        columnExpandStartCN = columnNumber;
                                        columnExpandSpan = cell.getColSpan();
                                    }
                                }
                            }
                            row.addCell((Cell)cell.clone());
                        }
                        range.addRow(row);
                    }

                    if (dataSetArray.size() == 1) { //单一数据源
                        ArrayList rowFields = bodyArea.getRowFields();
                        String dataSetName = (String) dataSetArray.get(0);
                        DataCube data = getData(dataMap, dataSetName);
                        //-------------------根据行成员记录展开表体数据区域----------------------------------
                        ArrayList rowKeyMember;
                        // Row keys come from one, two or three row fields; any count other than 1
                        // or 2 takes the first three fields.
                        if (rowFields.size() == 1) {
                            rowKeyMember = data.getFieldArray(getFieldName(((Field) rowFields.get(0)).getFieldName()));
                        } else if (rowFields.size() == 2) {
                            rowKeyMember = data.getFieldArray(getFieldName(((Field) rowFields.get(0)).getFieldName()),
                                    getFieldName(((Field) rowFields.get(1)).getFieldName()));
                        } else {
                            rowKeyMember = data.getFieldArray(getFieldName(((Field) rowFields.get(0)).getFieldName()),
                                    getFieldName(((Field) rowFields.get(1)).getFieldName()),
                                    getFieldName(((Field) rowFields.get(2)).getFieldName()));
                        }

                        //------------------根据列成员记录展开表体数据区域----------------------------------
                        ArrayList columnFields = bodyArea.getColumnFields();
                        ArrayList columnKeyMember;
                        if (columnFields.size() == 1) {
                            columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(0)).getFieldName()));
                        } else if (columnFields.size() == 2) {
                            columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(0)).getFieldName()),
                                    getFieldName(((Field) columnFields.get(1)).getFieldName()));
                        } else {
                            columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(0)).getFieldName()),
                                    getFieldName(((Field) columnFields.get(1)).getFieldName()),
                                    getFieldName(((Field) columnFields.get(2)).getFieldName()));
                        }

                        // Header expansion. The rows from columnExpandStartRN onward, one per
                        // column field, receive the matching part of each column key. The first
                        // key is written into the existing expand cells, and each further key adds
                        // columnExpandSpan cloned template cells at the end of the row. With keys
                        // "A@@X" and "A@@Y" and span 1, the first header row reads A, A and the
                        // second reads X, Y. The other rows receive plain clones, so all rows grow
                        // by the same count.
                        for (int rowNumber = 0; rowNumber < range.getRowCount(); rowNumber++) {
                            Row row = range.getRow(rowNumber);
                            String[] columnKeyAt0 = ((String) columnKeyMember.get(0)).split("@@");
                            if (rowNumber >= columnExpandStartRN - bodyArea.getRowStart() &&
                                    rowNumber <= columnExpandStartRN - bodyArea.getRowStart() + bodyArea.getColumnFieldsCount() - 1) {
                                for (int k = 0; k < columnExpandSpan; k++) {
                                    int index = rowNumber - (columnExpandStartRN - bodyArea.getRowStart());
                                    row.getCell(columnExpandStartCN + k - bodyArea.getColumnStart()).setValue(columnKeyAt0[index]);
                                }
                            }
                            for (int columnNumber = 1; columnNumber < columnKeyMember.size(); columnNumber++) {
                                String[] columnKey = ((String) columnKeyMember.get(columnNumber)).split("@@");
                                for (int k = 0; k < columnExpandSpan; k++) {
                                    Cell cell = (Cell) reportView.getCell(rowNumber + bodyArea.getRowStart(), k + columnExpandStartCN).clone();
                                    if (rowNumber >= columnExpandStartRN - bodyArea.getRowStart() &&
                                            rowNumber <= columnExpandStartRN - bodyArea.getRowStart() + bodyArea.getColumnFieldsCount() - 1) {
                                        int index = rowNumber - (columnExpandStartRN - bodyArea.getRowStart());
                                        cell.setValue(columnKey[index]);
                                    }
                                    row.addCell(cell);
                                }
                            }
                        }
                        // Column definitions are cloned as many times as cells were added, so the
                        // range's column count matches the row width.
                        for (int columnNumber = 1; columnNumber < columnKeyMember.size(); columnNumber++) {
                            for (int k = 0; k < columnExpandSpan; k++) {
                                Column column = reportView.getColumn(columnExpandStartCN + k);
                                range.addColumn((Column) column.clone());
                            }
                        }
                        //----------根据行成员和列成员填充表体数据区域----------------------------------
                        Row rowTemplet = (Row) range.getRow(range.getRowCount() - 1).clone();
                        // The last template row is the data pattern; it is removed, and one row
                        // per row key is built from its clone. The rows left above it, rowEnd -
                        // rowStart of them, are the header rows.
                        range.removeRow(range.getRowCount() - 1);
                        for (int rowNumber = 0; rowNumber < rowKeyMember.size(); rowNumber++) {
                            String rowKeyItem = (String) rowKeyMember.get(rowNumber);
                            String[] rowKey = rowKeyItem.split("@@");

                            Row row = new Row();
                            for (int columnNumber = 0; columnNumber < rowTemplet.getCellCount(); columnNumber++) {
                                Cell cell = (Cell) rowTemplet.getCell(columnNumber).clone();
                                String value = "";
                                // Inside the data region, d = columnNumber - (columnExpandStartCN
                                // - columnStart) is the offset into the expanded block. d % span
                                // picks the template column whose property applies, and d / span
                                // picks the column key. With span 2 and three fixed columns,
                                // column 6 gives d = 3, which selects the second template column
                                // of the expand cell and key index 1.
                                if (columnNumber >= columnExpandStartCN - bodyArea.getColumnStart()) { //数据区域
                                    int oldColumnNumber = columnExpandStartCN +
                                            (columnNumber - (columnExpandStartCN - bodyArea.getColumnStart())) % columnExpandSpan;
                                    String columnKeyItem =
                                            (String) columnKeyMember.get((columnNumber - (columnExpandStartCN - bodyArea.getColumnStart())) / columnExpandSpan);
                                    String[] columnKey = columnKeyItem.split("@@");
                                    ColumnProperty columnProperty = bodyArea.getColumnProperty(oldColumnNumber);
                                    //--------------以下是根据成员(行+列)和列属性获取数据----------------------------
                                    String rowPropertyExp = "{";
                                    // Both selectors use the form "{[field][=][value];...}". The
                                    // row selector is merged into the column expression first and
                                    // the column selector second. So a column property "{[m]}"
                                    // with row field a = 1 and column field c = x ends as
                                    // "{[m]?[a][=][1];[c][=][x]}". A NotMatchException leaves the
                                    // value empty.
                                    for (int k = 0; k < bodyArea.getRowFieldsCount(); k++) {
                                        if (k > 0) {
                                            rowPropertyExp = new StringBuffer(rowPropertyExp).append(";").toString();
                                        }
                                        rowPropertyExp += new StringBuffer("[").append(bodyArea.getRowField(k).getFieldName()).append("][=][")
                                                .append(rowKey[k]).append("]").toString();
                                    }
                                    rowPropertyExp += "}";
                                    String columnPropertyExp = "{";
                                    for (int k = 0; k < bodyArea.getColumnFieldsCount(); k++) {
                                        if (k > 0) {
                                            columnPropertyExp = new StringBuffer(columnPropertyExp).append(";").toString();
                                        }
                                        columnPropertyExp += new StringBuffer("[").append(bodyArea.getColumnField(k).getFieldName()).append("][=][")
                                                .append(columnKey[k]).append("]").toString();
                                    }
                                    columnPropertyExp += "}";
                                    try {
                                        String fetchExpression = getFetchExpression(rowPropertyExp, columnProperty.getExpression());
                                        fetchExpression = getFetchExpression(columnPropertyExp, fetchExpression);
                                        value = data.fetchData(fetchExpression);
                                    } catch (NotMatchException e) {

                                    }
                                    // If the parenthesised sum cannot be evaluated, the raw text
                                    // stays in the cell.
                                    if (value.startsWith("(")) { //只计算多条记录合成的(a+b)式, 日期等取值不计算
                                        try {
                                            value = parseValue(value);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {//行字段区域
                                    // Row-field columns: the column's measure field name is
                                    // compared with each row field, and the matching key part is
                                    // shown; with no match the cell stays empty. These columns are
                                    // expected to carry a column property.
                                    ColumnProperty columnProperty = bodyArea.getColumnProperty(columnNumber + bodyArea.getColumnStart());
                                    String fieldName = columnProperty.getMeasureFieldName();
                                    for (int k = 0; k < bodyArea.getRowFieldsCount(); k++) {
                                        Field field = bodyArea.getRowField(k);
                                        if (fieldName.equals(field.getFieldName())) {
                                            value = rowKey[k];
                                            break;
                                        }
                                    }
                                }
                                cell.setValue(value);
                                row.addCell(cell);
                            }
                            range.addRow(row);
                        }

                        //--------------以下是根据成员(行)合并部分单格-------------------
                        //子表左边区域同列多行重复值合并
                        int rowFieldsCount = columnExpandStartCN - bodyArea.getColumnStart();
                        // The columns left of the expand start are taken as the row-field columns,
                        // and every level but the last is merged vertically. For field k, the
                        // column whose measure field equals that field is found first; if none
                        // matches, that level is not merged.
                        if (rowFieldsCount > 1) {
                            for (int k = 0; k < rowFieldsCount - 1; k++) {
                                Field field = bodyArea.getRowField(k);
                                int columnNumber = -1;
                                for (int h = 0; h < rowFieldsCount; h++) {
                                    ColumnProperty property = bodyArea.getColumnProperty(h + bodyArea.getColumnStart());
                                    if (property != null && property.getMeasureFieldName().equals(field.getFieldName())) {
                                        columnNumber = h;
                                        break;
                                    }
                                }
                                if (columnNumber != -1) {
                                    String rowKey = "";
                                    boolean equals = false;
                                    int equalsStartRowNumber = 0;
                                    // The scan starts at index rowEnd - rowStart - 1, which is the
                                    // last header row, so the first data row is compared with that
                                    // header's value. The second cell of a run is marked unused as
                                    // soon as the run is detected. The rowspan is written on the
                                    // run's first cell when the value changes or when the last row
                                    // is reached.
                                    for (int rowNumber = bodyArea.getRowEnd() - bodyArea.getRowStart() - 1; rowNumber < range.getRowCount(); rowNumber++) {
                                        Cell cell = range.getCell(rowNumber, columnNumber);
                                        if (!equals) {
                                            if (rowKey.equals(cell.getValue())) {
                                                equals = true;
                                                equalsStartRowNumber = rowNumber - 1;
                                                cell.setUsed(false);
                                            } else {
                                                rowKey = cell.getValue();
                                            }
                                        } else {
                                            if (rowKey.equals(cell.getValue())) {
                                                cell.setUsed(false);
                                            } else {
                                                range.getCell(equalsStartRowNumber, columnNumber).setRowSpan((rowNumber - equalsStartRowNumber));
                                                rowKey = cell.getValue();
                                                equals = false;
                                            }
                                        }
                                        if (rowNumber == range.getRowCount() - 1) {
                                            if (equals) {
                                                range.getCell(equalsStartRowNumber, columnNumber).setRowSpan((rowNumber - equalsStartRowNumber + 1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //--------------以下是根据成员(列)合并部分单格-------------------------------------
                        //子表上面区域同行多列重复值合并
                        int columnFieldsCount = bodyArea.getColumnFieldsCount();
                        // Column-field header merging works the same way, but horizontally. For
                        // each column field but the last, the header row showing that field is
                        // found by looking for Expand_Field content naming it, from
                        // columnExpandStartRN up to rowEnd - 2. Equal neighbours across the
                        // columnKeyMember.size() * span expanded columns are then merged with
                        // colspan.
                        if (columnFieldsCount > 1) {
                            for (int k = 0; k < columnFieldsCount - 1; k++) {
                                Field field = bodyArea.getColumnField(k); //设置字段起始位置
                                int rowNumber = -1; //获得行号
                                for (int h = columnExpandStartRN; h < bodyArea.getRowEnd() - 1; h++) {
                                    CellContent cellContent = bodyArea.getCellContent(h, columnExpandStartCN);
                                    if (cellContent != null && cellContent.getCellType().equals(CellContent.Expand_Field)) {
                                        String fieldName = cellContent.getContent();
                                        if (fieldName.equals(field.getFieldName())) {
                                            rowNumber = h - bodyArea.getRowStart();
                                            break;
                                        }
                                    }
                                }
                                if (rowNumber != -1) {
                                    String columnKey = "";
                                    boolean equals = false;
                                    int equalsStartColumnNumber = 0;
                                    for (int columnNumber = 0; columnNumber < columnKeyMember.size() * columnExpandSpan; columnNumber++) {
                                        Cell cell = range.getCell(rowNumber, columnNumber + columnExpandStartCN - bodyArea.getColumnStart());
                                        if (!equals) {
                                            if (columnKey.equals(cell.getValue())) {
                                                equals = true;
                                                equalsStartColumnNumber = columnNumber - 1;
                                                cell.setUsed(false);
                                            } else {
                                                columnKey = cell.getValue();
                                            }
                                        } else {
                                            if (columnKey.equals(cell.getValue())) {
                                                cell.setUsed(false);
                                            } else {
                                                range.getCell(rowNumber, equalsStartColumnNumber + columnExpandStartCN - bodyArea.getColumnStart()).
                                                        setColSpan((columnNumber - equalsStartColumnNumber));
                                                columnKey = cell.getValue();
                                                equals = false;
                                            }
                                        }
                                        if (columnNumber == columnKeyMember.size() * columnExpandSpan - 1) {
                                            if (equals) {
                                                range.getCell(rowNumber, equalsStartColumnNumber + columnExpandStartCN - bodyArea.getColumnStart())
                                                        .setColSpan((columnNumber - equalsStartColumnNumber + 1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else { //多数据源时根据第一个行字段展开表体数据区域
                        // With several data sets, only the first row field drives the rows. Its
                        // data set, taken from the prefix before the dot, also supplies the keys
                        // for each column field. Each column field k expands its own group of
                        // columns, and rangeOffSet counts the columns already added by earlier
                        // groups. After each group, the expand start and span move to the next
                        // configured cell in the expand row.
                        Field rowField = (Field) bodyArea.getRowFields().get(0);
                        String dataSetName = rowField.getFieldName().substring(0, rowField.getFieldName().indexOf("."));
                        DataCube data = getData(dataMap, dataSetName);
                        ArrayList rowKeyMember = data.getFieldArray(getFieldName(rowField.getFieldName()));
                        ArrayList columnFields = bodyArea.getColumnFields();
                        int rangeOffSet = 0; //表体区域偏移
                        int bodyAreaOffSet = 0; //计算数据偏移
                        int rowTempletIndex = 0; //行模板所在行号
                        for (int k = 0; k < columnFields.size(); k++) {
                            ArrayList columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(k)).getFieldName()));
                            for (int rowNumber = 0; rowNumber <= bodyArea.getRowEnd() - bodyArea.getRowStart(); rowNumber++) {
                                Row row = range.getRow(rowNumber);
                                String columnKeyAt0 = (String) columnKeyMember.get(0);
                                if (rowNumber == columnExpandStartRN - bodyArea.getRowStart()) {
                                    for (int h = 0; h < columnExpandSpan; h++) {
                                        row.getCell(h + columnExpandStartCN + rangeOffSet).setValue(columnKeyAt0);
                                    }
                                }
                                for (int columnNumber = 1; columnNumber < columnKeyMember.size(); columnNumber++) {
                                    String columnKey = (String) columnKeyMember.get(columnNumber);
                                    for (int h = 0; h < columnExpandSpan; h++) {
                                        Cell cell = (Cell) reportView.getCell(rowNumber + bodyArea.getRowStart(), h + columnExpandStartCN).clone();
                                        if (rowNumber == columnExpandStartRN - bodyArea.getRowStart()) {
                                            cell.setValue(columnKey);
                                        }
                                        row.addCell(cell, columnExpandStartCN + columnExpandSpan + rangeOffSet + h);
                                    }
                                }
                            }
                            for (int columnNumber = 1; columnNumber < columnKeyMember.size(); columnNumber++) {
                                for (int h = 0; h < columnExpandSpan; h++) {
                                    Column column = reportView.getColumn(columnExpandStartCN + h);
                                    range.addColumn((Column) column.clone(), columnExpandStartCN + columnExpandSpan + rangeOffSet);
                                }
                            }
                            //---------------填充部分内容----------------------------------
                            if (k == 0) {
                                // For the first group, the last range row is the data pattern and
                                // is removed. For later groups the same index now holds the first
                                // data row: it is cloned as the pattern, and the existing data
                                // rows are extended instead of new rows being added.
                                rowTempletIndex = range.getRowCount() - 1;
                            }
                            Row rowTemplet = (Row) range.getRow(rowTempletIndex).clone();
                            if (k == 0) {
                                range.removeRow(rowTempletIndex);
                            }
                            for (int rowNumber = 0; rowNumber < rowKeyMember.size(); rowNumber++) {
                                String rowKey = (String) rowKeyMember.get(rowNumber);

                                Row row = null;
                                if (k == 0) {
                                    row = new Row();
                                } else {
                                    row = range.getRow(rowTempletIndex + rowNumber);
                                    if (rowNumber == 0) {
                                        // On the first data row, the cells from the current
                                        // group's start onward are dropped before the group
                                        // rebuilds them, including the trailing cells appended to
                                        // that row for the previous group.
                                        for (int cellIndex = row.getCellCount() - 1; cellIndex >= rangeOffSet + columnExpandStartCN; cellIndex--) {
                                            row.remove(cellIndex);
                                        }
                                    }
                                }
                                // The first group also writes the leading row-field columns,
                                // starting from 0; later groups start at the expand column. The
                                // end bound covers span × key count columns past the expand start.
                                int columnNumberStart = (rangeOffSet == 0) ? 0 : columnExpandStartCN;
                                int columnNumberEnd = columnExpandStartCN + (columnExpandSpan * columnKeyMember.size());
                                for (int columnNumber = columnNumberStart; columnNumber < columnNumberEnd; columnNumber++) {
                                    Cell cell = (Cell) rowTemplet.getCell(columnNumber).clone();
                                    ColumnProperty columnProperty = bodyArea.getColumnProperty(columnNumber + columnExpandStartCN);
                                    String value = "";
                                    // Leading columns show the row key when their property's
                                    // measure field is the first row field; otherwise they stay
                                    // empty.
                                    if (columnNumber < columnExpandStartCN - bodyArea.getColumnStart() && rangeOffSet <= 0) {//前区列区域
                                        columnProperty = bodyArea.getColumnProperty(columnNumber + bodyArea.getColumnStart());
                                        String fieldName = columnProperty.getMeasureFieldName();
                                        Field field = bodyArea.getRowField(0);
                                        if (fieldName.equals(field.getFieldName())) {
                                            value = rowKey;
                                        }
                                    } else {
                                        // The measure expression comes from the column property at
                                        // index k, and the row and column selectors are merged
                                        // into it as in the single-data-set case.
                                        columnProperty = bodyArea.getColumnProperty(k);
                                        //--------------以下是根据成员(行+列)和列属性获取数据----------------------------
                                        String rowPropertyExp = new StringBuffer("{[").append(bodyArea.getRowField(0).getFieldName())
                                                .append("][=][").append(rowKey).append("]}").toString();
                                        // The key index comes from the position inside the group:
                                        // with expand start 2, column start 0 and span 1, column 4
                                        // uses key index 2.
                                        int columnKeyMemberIndex =
                                                (columnNumber - columnExpandStartCN + bodyArea.getColumnStart()) / columnExpandSpan;
                                        String columnPropertyExp = new StringBuffer("{[").append(bodyArea.getColumnField(k).getFieldName())
                                                .append("][=][").append(columnKeyMember.get(columnKeyMemberIndex)).append("]}").toString();
                                        String fetchExpression = getFetchExpression(rowPropertyExp, columnProperty.getExpression());
                                        fetchExpression = getFetchExpression(columnPropertyExp, fetchExpression);
                                        try {
                                            value = data.fetchData(fetchExpression);
                                        } catch (NotMatchException e) {

                                        }
                                        if (value.startsWith("(")) { //只计算多条记录合成的(a+b)式, 日期等取值不计算
                                            try {
                                                value = parseValue(value);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    cell.setValue(value);
                                    row.addCell(cell);
                                }
                                // Only the first data row receives the cells to the right of the
                                // expanded block, copied from the pattern row.
                                if (rowNumber == 0) { //处理第一个列字段最后N列列单元以及右边区域固定列区域,一次性为模板行追加内容
                                    for (int ss = 0; ss < rowTemplet.getCellCount() - columnExpandStartCN - columnExpandSpan * columnKeyMember.size() - rangeOffSet; ss++) {
                                        row.addCell((Cell) rowTemplet.getCell(ss + columnExpandStartCN + columnExpandSpan * columnKeyMember.size() + rangeOffSet).clone());
                                    }
                                }
                                if (k == 0) {
                                    range.addRow(row);
                                }
                            }

                            // rangeOffSet grows by span × (keys - 1), the columns this group added
                            // beyond its template width. The next group's start cell is then
                            // searched for to the right of the current one, in the template's
                            // expand row.
                            rangeOffSet += columnExpandSpan * (columnKeyMember.size() - 1);
                            bodyAreaOffSet += columnExpandSpan;
                            Row spanRow = reportView.getRow(columnExpandStartRN);
                            for (int columnNumber = columnExpandStartCN + columnExpandSpan; columnNumber < spanRow.getCellCount(); columnNumber++) {
                                CellContent cellContent = bodyArea.getCellContent(columnExpandStartRN, columnNumber);
                                if (cellContent != null) {
                                    Cell cell = spanRow.getCell(columnNumber);
                                    columnExpandStartCN = columnNumber;
                                    columnExpandSpan = cell.getColSpan();
                                    break;
                                }
                            }
                        }
                    }
                }
                // Fixed rows and fixed columns: each template cell is cloned and filled according
                // to its content type. The data set is the area's first one, unless a column field
                // name starts with "DS", in which case the prefix before its dot decides.
                if (areaType.equals(BodyArea.FIX_ROW_FIX_COLUMN)) { //定行*定列
                    String dataSetName = (String) dataSetArray.get(0);
                    for (int tmp = 0; tmp < bodyArea.getColumnFieldsCount(); tmp++) {
                        Field field = bodyArea.getColumnField(tmp);
                        if (field.getFieldName().startsWith("DS")) {
                            dataSetName = field.getFieldName().substring(0, field.getFieldName().indexOf("."));
                            break;
                        }
                    }
                    for (int rowNumber = bodyArea.getRowStart(); rowNumber <= bodyArea.getRowEnd(); rowNumber++) {
                        Row row = new Row();
                        int absRowNumber = reportView.getAbsoluteRowNumber(rowNumber);
                        String rowProperty = bodyArea.getRowProperty(rowNumber);
                        for (int columnNumber = bodyArea.getColumnStart(); columnNumber <= bodyArea.getColumnEnd(); columnNumber++) {
                            int absColumnNumber = reportView.getAbsoluteColumnNumber(bodyArea.getRowStart(), columnNumber);
                            Cell cell = (Cell) reportView.getCell(absRowNumber, absColumnNumber).clone();
                            CellContent content = bodyArea.getCellContent(rowNumber, columnNumber);
                            String value = null;
                            // Cells without content are data cells, fetched with the row's
                            // property and the column's expression. A column without a property
                            // gets a new ColumnProperty whose expression is passed on. Content of
                            // any other type leaves the value null.
                            if (content == null) { //数据单元
                                ColumnProperty columnProperty = bodyArea.getColumnProperty(columnNumber);
                                if (columnProperty == null) {//无数据单元
                                    columnProperty = new ColumnProperty();
                                }
                                value = fetchDataByRowColumnProperty(dataMap, dataSetName, rowProperty, columnProperty.getExpression());
                            } else if (content.getCellType().equals(CellContent.Text)) {//文本单元
                                value = content.getContent();
                            } else if (content.getCellType().equals(CellContent.Variable)) {//变量单元
                                value = dealVariable(content.getContent());
                            }
                            cell.setValue(value);
                            row.addCell(cell);
                        }
                        range.addRow(row);
                    }
                }

                // Fixed rows with variable columns: the same header expansion as in the cross
                // table, but without row expansion. Each template row that has a row property gets
                // its expanded data cells filled.
                if (areaType.equals(BodyArea.FIX_ROW_UNFIX_COLUMN)) { //定行*不定列
                    int columnExpandStartCN = -1; //第一个扩展列的列号
                    int columnExpandStartRN = -1; //第一个扩展列的行号
                    // The span defaults to 1 here, unlike the 0 used for the cross table.
                    int columnExpandSpan = 1;       //扩展列的占位跨度

                    //先填入文本和公式
                    for (int rowNumber = bodyArea.getRowStart(); rowNumber <= bodyArea.getRowEnd(); rowNumber++) {
                        Row row = new Row();
                        for (int columnNumber = bodyArea.getColumnStart(); columnNumber <= bodyArea.getColumnEnd(); columnNumber++) {
                            Cell cell = reportView.getCell(rowNumber, columnNumber);
                            CellContent cellContent = bodyArea.getCellContent(rowNumber, columnNumber);
                            if (cellContent != null) {
                                if (cellContent.getCellType().equals(CellContent.Text)) {
                                    cell.setValue(cellContent.getContent());
                                } else if (cellContent.getCellType().equals(CellContent.Variable)) {
                                    cell.setValue(dealVariable(cellContent.getContent()));
                                } else {
                                    if (columnExpandStartRN == -1) {
                                        columnExpandStartRN = rowNumber;
                                        columnExpandStartCN = columnNumber;
                                        columnExpandSpan = cell.getColSpan();
                                    }
                                }
                            }
                            row.addCell((Cell) cell.clone());
                        }
                        range.addRow(row);
                    }

                    String dataSetName = (String) dataSetArray.get(0);
                    DataCube data = getData(dataMap, dataSetName);

                    //------------------根据列成员记录展开表体数据区域----------------------------------
                    ArrayList columnFields = bodyArea.getColumnFields();
                    ArrayList columnKeyMember;
                    if (columnFields.size() == 1) {
                        columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(0)).getFieldName()));
                    } else if (columnFields.size() == 2) {
                        columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(0)).getFieldName()),
                                getFieldName(((Field) columnFields.get(1)).getFieldName()));
                    } else {
                        columnKeyMember = data.getFieldArray(getFieldName(((Field) columnFields.get(0)).getFieldName()),
                                getFieldName(((Field) columnFields.get(1)).getFieldName()),
                                getFieldName(((Field) columnFields.get(2)).getFieldName()));
                    }

                    for (int rowNumber = 0; rowNumber < range.getRowCount(); rowNumber++) {
                        Row row = range.getRow(rowNumber);
                        String[] columnKeyAt0 = ((String) columnKeyMember.get(0)).split("@@");
                        if (rowNumber >= columnExpandStartRN - bodyArea.getRowStart() &&
                                rowNumber <= columnExpandStartRN - bodyArea.getRowStart() + bodyArea.getColumnFieldsCount() - 1) {
                            for (int k = 0; k < columnExpandSpan; k++) {
                                int index = rowNumber - (columnExpandStartRN - bodyArea.getRowStart());
                                row.getCell(columnExpandStartCN + k - bodyArea.getColumnStart()).setValue(columnKeyAt0[index]);
                            }
                        }
                        for (int columnNumber = 1; columnNumber < columnKeyMember.size(); columnNumber++) {
                            String[] columnKey = ((String) columnKeyMember.get(columnNumber)).split("@@");
                            for (int k = 0; k < columnExpandSpan; k++) {
                                Cell cell = (Cell) reportView.getCell(rowNumber + bodyArea.getRowStart(), k + columnExpandStartCN).clone();
                                if (rowNumber >= columnExpandStartRN - bodyArea.getRowStart() &&
                                        rowNumber <= columnExpandStartRN - bodyArea.getRowStart() + bodyArea.getColumnFieldsCount() - 1) {
                                    int index = rowNumber - (columnExpandStartRN - bodyArea.getRowStart());
                                    cell.setValue(columnKey[index]);
                                }
                                row.addCell(cell);
                            }
                        }
                    }
                    for (int columnNumber = 1; columnNumber < columnKeyMember.size(); columnNumber++) {
                        for (int k = 0; k < columnExpandSpan; k++) {
                            Column column = reportView.getColumn(columnExpandStartCN + k);
                            range.addColumn((Column) column.clone());
                        }
                    }
                    //----------根据展开列成员填充表体数据区域----------------------------------
                    for (int rowNumber = 0; rowNumber < range.getRowCount(); rowNumber++) {
                        // Rows without a row property are left as the header expansion set them.
                        String rowProperty = bodyArea.getRowProperty(rowNumber + bodyArea.getRowStart());
                        if (rowProperty != null) {
                            Row row = range.getRow(rowNumber);
                            for (int columnNumber = columnExpandStartCN - bodyArea.getColumnStart(); columnNumber < row.getCellCount(); columnNumber++) {
                                Cell cell = row.getCell(columnNumber);
                                // The same offset arithmetic as in the cross table: d % span picks
                                // the template column for the property, and d / span picks the
                                // column key.
                                int dataColumnNumber = columnNumber - (columnExpandStartCN - bodyArea.getColumnStart());
                                int oldColumnNumber = columnExpandStartCN + dataColumnNumber % columnExpandSpan;
                                String columnKeyItem = (String) columnKeyMember.get(dataColumnNumber / columnExpandSpan);
                                String[] columnKey = columnKeyItem.split("@@");
                                ColumnProperty columnProperty = bodyArea.getColumnProperty(oldColumnNumber);
                                //--------------以下是根据成员(行+列)和列属性获取数据----------------------------
                                String columnPropertyExp = "{";
                                for (int k = 0; k < bodyArea.getColumnFieldsCount(); k++) {
                                    if (k > 0) {
                                        columnPropertyExp = new StringBuffer(columnPropertyExp).append(";").toString();
                                    }
                                    columnPropertyExp += new StringBuffer("[").append(bodyArea.getColumnField(k).getFieldName()).append("][=][")
                                            .append(columnKey[k]).append("]").toString();
                                }
                                columnPropertyExp += "}";
                                String value = "";
                                try {
                                    String fetchExpression = getFetchExpression(rowProperty, columnProperty.getExpression());
                                    fetchExpression = getFetchExpression(columnPropertyExp, fetchExpression);
                                    value = data.fetchData(fetchExpression);
                                } catch (NotMatchException e) {

                                }
                                if (value.startsWith("(")) { //只计算多条记录合成的(a+b)式, 日期等取值不计算
                                    try {
                                        value = parseValue(value);
                                    } catch (Exception e) {
                                    }
                                }
                                cell.setValue(value);
                            }
                        }
                    }
                }
                //	add range to reportView 重设表体区域值。
                reportView.fillBodyArea(range, bodyArea.getRowStart(), bodyArea.getColumnStart(),
                        bodyArea.getRowEnd(), bodyArea.getColumnEnd());
            }
        } //表体区域循环结束

        //处理行、跨列引用区域
        for (int i = 0; i < tm.getBodyAreaArray().size(); i++) {
            // Reference areas are turned into formulas once the data areas are in place. In a
            // COLUMN_REFERENCE area each bracketed column letter gets the row number appended, so
            // "[B]+[C]" on template row 4 becomes "=[B5]+[C5]" in the area's first column. Braces
            // mark tokens that have already been rewritten, so getParam does not find them again;
            // they are turned back into brackets at the end.
            BodyArea bodyArea = (BodyArea) tm.getBodyAreaArray().get(i);
            if (bodyArea.getAreaType().endsWith("REFERENCE")) {
                String expression = bodyArea.getExpression();
                if (bodyArea.getAreaType().equals(BodyArea.COLUMN_REFERENCE)) {//跨行表头
                    for (int row = bodyArea.getRowStart(); row <= bodyArea.getRowEnd(); row++) {
                        String formula = new String(expression);
                        String column = getParam(formula, "[", "]");
                        while (!column.equals("")) {
                            formula = replace(formula,
                                    new StringBuffer("[").append(column).append("]").toString(),
                                    new StringBuffer("{").append(column).append(row + 1).append("}").toString());
                            column = getParam(formula, "[", "]");
                        }
                        formula = replace(formula, "{", "[");
                        formula = replace(formula, "}", "]");
                        formula = new StringBuffer("=").append(formula).toString();
                        reportView.getRow(row).getCell(bodyArea.getColumnStart()).setValue(formula);
                    }
                } else { //跨列表头
                    // Row references: each bracketed token has to be an integer row number and
                    // gets the current column's letters prepended. So "[3]-[2]" in column 1
                    // becomes "=[B3]-[B2]" in the area's first row. A non-numeric token aborts
                    // doWork with a configuration error.
                    for (int column = bodyArea.getColumnStart(); column <= bodyArea.getColumnEnd(); column++) {
                        String formula = new String(expression);
                        String row = getParam(formula, "[", "]");
                        while (!row.equals("")) {
                            try {
                                Integer.parseInt(row);
                            } catch (Exception e) {
                                throw new Exception(new StringBuffer("报表模版配置出错：跨行引用")
                                        .append(expression).append("错误的行序号！").toString());
                            }
                            formula = replace(formula,
                                    new StringBuffer("[").append(row).append("]").toString(),
                                    new StringBuffer("{").append(getSpreadColumnName(column)).append(row).append("}").toString());
                            row = getParam(formula, "[", "]");
                        }
                        formula = replace(formula, "{", "[");
                        formula = replace(formula, "}", "]");
                        formula = new StringBuffer("=").append(formula).toString();
                        reportView.getRow(bodyArea.getRowStart()).getCell(column).setValue(formula);
                    }
                }
            }
        }

        //处理图表区域
        for (int i = 0; i < tm.getChartAreaArray().size(); i++) {
            // Each chart area is filled from one data set, taken from the X field's prefix, or
            // "DS0" when the field is unqualified. A "~" in the Y field means several measures
            // compared side by side. Otherwise, a null Z field gives one series, and a Z field
            // groups records into series.
            ChartArea chartArea = (ChartArea) tm.getChartAreaArray().get(i);
            ChartForm chartForm = new ChartForm(chartArea);

            String xField = chartArea.getAxisXFieldName();
            String yField = chartArea.getAxisYFieldName();
            String zField = chartArea.getAxisZFieldName();

            String dataSetName;
            if (xField.indexOf(".") > 0) {
                dataSetName = xField.substring(0, xField.indexOf("."));
            } else {
                dataSetName = "DS0";
            }
            DataCube data = getData(dataMap, dataSetName);
            xField = getFieldName(xField);

            // Each "~" part has the form "field:label": the text after the last colon becomes the
            // series key and the text before the first colon the measure, so a part without a
            // colon serves as both. Categories are the X values of records 1 onward, and a value
            // that does not parse as a number is charted as 0.
            if (yField.indexOf("~") > -1) { //指标间比较
                String[] yFieldArray = yField.split("~");
                String[] columnKeys = new String[data.getDataSource().length - 1];
                String[] rowKeys = new String[yFieldArray.length];
                double[][] values = new double[rowKeys.length][data.getDataSource().length - 1];
                for (int j = 0; j < yFieldArray.length; j++) {
                    String[] tmp = yFieldArray[j].split(":");
                    rowKeys[j] = tmp[tmp.length - 1];
                    yFieldArray[j] = getFieldName(tmp[0]);
                }
                for (int j = 0; j < columnKeys.length; j++) {
                    columnKeys[j] = fetchDataByColumnProperty(dataMap, dataSetName,
                            new StringBuffer("[").append(xField).append("]").toString(), j + 1);
                    for (int k = 0; k < rowKeys.length; k++) {
                        String value = fetchDataByColumnProperty(dataMap, dataSetName,
                                new StringBuffer("[").append(yFieldArray[k]).append("]").toString(), j + 1);
                        try {
                            values[k][j] = Double.parseDouble(value);
                        } catch (Exception e) {
                            values[k][j] = 0;
                        }
                    }
                }
                chartForm.setColumnKeys(columnKeys);
                chartForm.setRowKeys(rowKeys);
                chartForm.setData(values);
            } else {
                // Single series: one category and one value per record, taken from the X and Y
                // fields of the same record.
                if (zField == null) { //分类
                    yField = getFieldName(yField);
                    String[] columnKeys = new String[data.getDataSource().length - 1];
                    double[] values = new double[data.getDataSource().length - 1];
                    for (int k = 0; k < columnKeys.length; k++) {
                        columnKeys[k] = fetchDataByColumnProperty(dataMap, dataSetName,
                                new StringBuffer("[").append(xField).append("]").toString(), k + 1);
                        String value = fetchDataByColumnProperty(dataMap, dataSetName,
                                new StringBuffer("[").append(yField).append("]").toString(), k + 1);
                        try {
                            values[k] = Double.parseDouble(value);
                        } catch (Exception e) {
                            values[k] = 0;
                        }
                    }
                    chartForm.setColumnKeys(columnKeys);
                    chartForm.setData(values);
                } else {
                    // Series keys come from getFieldArray on the Z field and categories from
                    // getFieldArray on the X field. The Y values of records whose Z value matches
                    // a series are summed into the category named by that record's X value.
                    yField = getFieldName(yField);
                    zField = getFieldName(zField);

                    ArrayList rowKeyArray = data.getFieldArray(zField);
                    String[] rowKeys = new String[rowKeyArray.size()];
                    rowKeyArray.toArray(rowKeys);

                    ArrayList columnKeyArray = data.getFieldArray(xField);
                    String[] columnKeys = new String[columnKeyArray.size()];
                    columnKeyArray.toArray(columnKeys);

                    double[][] values = new double[rowKeys.length][columnKeys.length];

                    for (int j = 0; j < rowKeys.length; j++) {
                        for (int k = 1; k < data.getDataSource().length; k++) {
                            String zValue = fetchDataByColumnProperty(dataMap, dataSetName,
                                    new StringBuffer("[").append(zField).append("]").toString(), k);
                            if (zValue.equals(rowKeys[j])) {
                                String yValue = fetchDataByColumnProperty(dataMap, dataSetName,
                                        new StringBuffer("[").append(xField).append("]").toString(), k);
                                String xValue = fetchDataByColumnProperty(dataMap, dataSetName,
                                        new StringBuffer("[").append(yField).append("]").toString(), k);
                                int yIndex = columnKeyArray.indexOf(yValue);
                                try {
                                    values[j][yIndex] += Double.parseDouble(xValue);
                                } catch (Exception e) {
                                    values[j][yIndex] += 0;
                                }
                            }
                        }
                    }

                    chartForm.setColumnKeys(columnKeys);
                    chartForm.setRowKeys(rowKeys);
                    chartForm.setData(values);
                }
            }
            // The form is handed to the view through fillChartArea before the image is generated.
            // A generation failure is printed, and an empty file name is recorded for chart i.
            reportView.fillChartArea(chartForm);

            Chart chart = ChartFactory.create(chartForm);
            chart.initialize(request, response);
            String fileName = "";
            try {
                fileName = chart.generate(response.getWriter());
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportView.addChartPicture(i, fileName);
        }

        //进行相应的表间公式合计处理:
        FormulaCalculator formulaCalculator = new FormulaCalculator(reportView);
        // Each cell whose value starts with "=" is calculated in row order, by one
        // FormulaCalculator over the finished view.
        for (int i = 0; i < reportView.getRowCount(); i++) {
            Row row = reportView.getRow(i);
            for (int j = 0; j < row.getCellCount(); j++) {
                String value = row.getCell(j).getValue();
                if (value != null && value.startsWith("=")) {
                    formulaCalculator.calculate(i, j);
                }
            }
        }
        //对表体区域范围的坐标基于真实坐标进行调整
        ArrayList ranges = tm.getRanges();
        // Stored ranges hold template coordinates [row1, col1, row2, col2] and are rewritten in
        // place to absolute ones; both columns are mapped using row1.
        for (int j = 0; j < ranges.size(); j++) {
            int[] range = (int[]) ranges.get(j);
            int row1 = range[0];
            int column1 = range[1];
            int row2 = range[2];
            int column2 = range[3];

            range[0] = reportView.getAbsoluteRowNumber(row1);
            range[2] = reportView.getAbsoluteRowNumber(row2);

            range[1] = reportView.getAbsoluteColumnNumber(row1, column1);
            range[3] = reportView.getAbsoluteColumnNumber(row1, column2);

            ranges.set(j, range);
        }
    }

    //获得相对坐标的单元格值
    private String getCellValue(ReportView reportView, int rowIndex, int columnIndex) throws Exception {
        //获取该行该列值
        String value = reportView.getRow(rowIndex).getCell(columnIndex).getValue();
        // A null value is read as empty; a formula cell is calculated on the spot, and its new
        // value is read back from the view.
        if(value == null) value = "";
        if (value.startsWith("=")) {
            FormulaCalculator formulaCalculator = new FormulaCalculator(reportView);
            formulaCalculator.calculate(rowIndex, columnIndex);
            value = reportView.getRow(rowIndex).getCell(columnIndex).getValue();
        }
        return value;
    }

    //获得相对坐标的单元格值
    private String getCellValue(ReportView reportView, String rowExp, String columnExp) throws Exception {
        // The row text is 1-based and the column text is letters, so ("3", "B") reads row 2,
        // column 1. A row that does not parse gives an error naming both parts.
        int rowNumber = 0;
        int columnNumber = 0;
        try {
            rowNumber = Integer.parseInt(rowExp) - 1; //取得行号
            columnNumber = getSpreadColumnNumber(columnExp); //取得列号
        } catch (Exception e) {
            throw new Exception(new StringBuffer("错误的行或列[").append(rowExp).append("，").append(columnExp).append("]").toString());
        }
        return getCellValue(reportView, rowNumber, columnNumber);
    }

    //获得相对坐标的单元格值
    private String getCellValue(ReportView reportView, String expression) throws Exception {
        // A position such as "B3" gives column 1 and row 2; the column is then mapped to its
        // absolute number on that row before the value is read.
        int columnNumber = getColumnNumberOfPosition(expression);
        int rowNumber = getRowNumberOfPosition(expression) - 1;

        return getCellValue(reportView, rowNumber, reportView.getAbsoluteColumnNumber(rowNumber, columnNumber));
    }

    //根据偏移量，获得偏移后的行单元公式
    private String getShiftRowCellFormula(String expression, int shift) {
        // Shifts each bracketed cell position down by shift rows, so "[C5]" with shift 3 becomes
        // "[C8]". Braces hold the rewritten positions during the scan so they are not shifted
        // twice. A position that cannot be parsed stops the rewrite, and the text is returned as
        // it stands at that point.
        if (shift == 0) return expression;

        try {
            String position = getParam(expression, "[", "]");
            while (!position.equals("")) {
                int row = getRowNumberOfPosition(position);
                String column = getSpreadColumnName(getColumnNumberOfPosition(position));
                String newPosition = new StringBuffer(column).append(row + shift).toString();
                expression = replace(expression,
                        new StringBuffer("[").append(position).append("]").toString(),
                        new StringBuffer("{").append(newPosition).append("}").toString());
                position = getParam(expression, "[", "]");
            }
            expression = replace(expression, "{", "[");
            expression = replace(expression, "}", "]");
            return expression;
        } catch (Exception e) {
            return expression;
        }
    }

    /**
     * 获得一个数据库表的数据，并进行相应缓存
     */
    private DataCube getData(HashMap dataMap, String dataSetName) throws Exception {
        // Returns the cached cube when there is one. Otherwise it builds the SQL, runs it, and
        // caches the result only after the query succeeds.
        DataCube data = (DataCube) dataMap.get(dataSetName);
        if (data == null) {
            DataSource dataSet = tm.getDataSet(dataSetName);
            if (dataSet == null) {
                throw new Exception(new StringBuffer("错误的数据源：").append(dataSetName).toString());
            }
            data = new DataCube(dataSetName);
            //处理其中的变量;
            ArrayList params = new ArrayList();
            // bindVariable runs first, turning placeholders into "?" and collecting their values
            // in params. dealVariable must follow it, or it would substitute the placeholders
            // meant to become bound parameters; here it fills only those left inside function
            // arguments. dealFunction then evaluates those functions, and checkProjectData
            // replaces the "<%...%>" keys.
            String expression = dealVariable(bindVariable(dataSet.getExpression(), params));
            expression = dealFunction(expression);
            expression = checkProjectData(expression);

            System.out.println("DataSet Expression:" + expression);
            String[][] dataSource = null;
            try {
                // DBUtil.execQuery receives the params list in the order in which bindVariable
                // wrote the "?" marks.
                dataSource = DBUtil.execQuery(expression, true, params);
            } catch (Exception e) {
                throw new Exception(new StringBuffer("数据源").append(dataSetName).append("查询错误:").append(e.getMessage()).append('\n').append("[SQL]").append(expression).toString());
            }
            if (dataSource == null) {
                throw new Exception(new StringBuffer("数据源").append(dataSetName).append("查询错误!").append('\n').append("[SQL]").append(expression).toString());
            }
            data.setData(dataSource);
            dataMap.put(dataSetName, data);
        }
        return data;
    }

    //处理表达式中与清算日期有关的函数
    private String dealFunction(String string) throws Exception {
        if (string.indexOf("@") == -1) return string;

        // The text between the first "@" and the next ")" is cut down to what follows its last
        // "@", so nested calls resolve innermost first. For "@Add(@Int(5),3)" the first pass finds
        // "Int(5", which is replaced by "5"; the next pass evaluates "Add(5,3" to 8.
        String function = getParam(string, "@", ")");
        while (!function.equals("")) {
            //以下可能存在函数的嵌套，取最内测的函数。
            int index = function.indexOf("@");
            while (index > -1) {
                function = function.substring(index + 1);
                index = function.indexOf("@");
            }

            // A call without "(" is rejected, and the error shows the offending text.
            index = function.indexOf("(");
            if (index == -1) { //其他类型参数
                throw new Exception(new StringBuffer("错误的函数配置[@").append(function).append(")]").toString());
            }

            String param = function.substring(index + 1);
            String[] paramArray = param.split(",");
            String value = "";
            // Functions are chosen by the prefix of the name. An unrecognised name leaves value
            // empty, so the call is simply removed from the text.
            if (function.startsWith("Int")) {

                // Int accepts the whole argument text as one integer and writes it back in normal
                // form, so "007" becomes "7".
                int temp;
                try {
                    temp = Integer.parseInt(param);
                } catch (Exception e) {
                    throw new Exception(new StringBuffer("错误的函数参数[").append(param).append("]").toString());
                }
                value = String.valueOf(temp);
            } else if (function.startsWith("Right")) {
                // Right and Left take a text and a count. A count larger than the text length
                // yields an empty string, so "@Left(AB,3)" gives "".
                if (paramArray.length == 1) {
                    throw new Exception(new StringBuffer("函数@Right错误的参数个数[").append(param).append("]").toString());
                }
                int temp;
                try {
                    temp = Integer.parseInt(paramArray[1]);
                } catch (Exception e) {
                    throw new Exception(new StringBuffer("错误的参数[").append(paramArray[1]).append("]").toString());
                }
                if (paramArray[0].length() < temp) {
                    value = "";
                } else {
                    value = paramArray[0].substring(paramArray[0].length() - temp);
                }
            } else if (function.startsWith("Left")) {
                if (paramArray.length == 1) {
                    throw new Exception(new StringBuffer("函数@Left错误的参数个数[").append(param).append("]").toString());
                }
                int temp;
                try {
                    temp = Integer.parseInt(paramArray[1]);
                } catch (Exception e) {
                    throw new Exception(new StringBuffer("错误的参数[").append(paramArray[1]).append("]").toString());
                }
                if (paramArray[0].length() < temp) {
                    value = "";
                } else {
                    value = paramArray[0].substring(0, temp);
                }
            } else if (function.startsWith("Add")) {
                // Add needs two integer arguments; if either fails to parse, the error shows the
                // whole argument text.
                if (paramArray.length == 1) {
                    throw new Exception(new StringBuffer("函数@Add错误的参数个数[").append(param).append("]").toString());
                }
                try {
                    int tmp1 = Integer.parseInt(paramArray[0]);
                    int tmp2 = Integer.parseInt(paramArray[1]);
                    value = String.valueOf(tmp1 + tmp2);
                } catch (Exception e) {
                    throw new Exception(new StringBuffer("错误的参数[").append(param).append("]").toString());
                }
            } else if (function.startsWith("Month")) {
                // The first argument has to split on "-" or "/" (found after its first character)
                // into at least three parts; the second part is returned.
                String date = paramArray[0];
                if (date.indexOf("-") > 0) {
                    paramArray = date.split("-");
                } else if (date.indexOf("/") > 0) {
                    paramArray = date.split("/");
                } else {
                    throw new Exception(new StringBuffer("错误的日期格式[").append(date).append("]").toString());
                }
                if (paramArray.length < 3) {
                    throw new Exception(new StringBuffer("错误的日期格式[").append(date).append("]").toString());
                }

                value = paramArray[1];
            } else if (function.startsWith("DaysOfMonth")) { //返回月天数
                // Arguments of at least six characters are read as year and month: either four
                // digits followed by the month, or split on "-". getDaysOfMonth falls back to its
                // defaults when a part does not parse.
                if (param.length() < 6) {
                    throw new Exception(new StringBuffer("错误的参数[").append(param).append("]").toString());
                }
                String year;
                String month;
                if (param.indexOf("-") == -1) {
                    year = param.substring(0, 4);
                    month = param.substring(4);
                } else {
                    year = param.split("-")[0];
                    month = param.split("-")[1];
                }
                value = String.valueOf(getDaysOfMonth(year, month));
            } else if (function.startsWith("DaysOfYear")) { //返回年天数
                // Gives the days from the start of the year to the end of the given month; month 3
                // of a non-leap year gives 31 + 28 + 31 = 90.
                if (param.length() < 6) {
                    throw new Exception(new StringBuffer("错误的参数[").append(param).append("]").toString());
                }
                String year;
                String month;
                if (param.indexOf("-") == -1) {
                    year = param.substring(0, 4);
                    month = param.substring(4);
                } else {
                    year = param.split("-")[0];
                    month = param.split("-")[1];
                }
                value = String.valueOf(getDaysOfYear(year, month));
            } else if (function.startsWith("LastDayOfMonth")) { //返回月末日期
                // Rebuilds "year-month-days" using the month's length, so year Y with month 02 in
                // a non-leap year gives "Y-02-28".
                if (param.length() < 6) {
                    throw new Exception(new StringBuffer("错误的参数[").append(param).append("]").toString());
                }
                String year;
                String month;
                if (param.indexOf("-") == -1) {
                    year = param.substring(0, 4);
                    month = param.substring(4);
                } else {
                    year = param.split("-")[0];
                    month = param.split("-")[1];
                }
                value = new StringBuffer(year).append("-").append(month).append("-").append(getDaysOfMonth(year, month)).toString();
            } else if (function.startsWith("LastPeriod")) { //返回上一期月份
                // Returns year * 100 + month - 1 as a number, or (year - 1) * 100 + 12 when the
                // month text is "01".
                if (param.length() < 6) {
                    throw new Exception(new StringBuffer("错误的参数[").append(param).append("]").toString());
                }
                String year;
                String month;
                if (param.indexOf("-") == -1) {
                    year = param.substring(0, 4);
                    month = param.substring(4);
                } else {
                    year = param.split("-")[0];
                    month = param.split("-")[1];
                }
                if (month.equals("01")) {
                    value = String.valueOf((Integer.parseInt(year) - 1) * 100 + 12);
                } else {
                    value = String.valueOf(Integer.parseInt(year) * 100 + (Integer.parseInt(month) - 1));
                }
            } else if (function.startsWith("Serial")) {
                // Takes a prefix, a start, an end and a separator, so "@Serial(A,1,3,-)" gives
                // "A1-A2-A3". Bounds that do not parse count as 0, and a start above the end
                // yields an empty value.
                if (paramArray.length < 4) {
                    throw new Exception(new StringBuffer("函数[").append(function).append("]错误的参数[").append(param).append("]").toString());
                }
                int start = getInt(paramArray[1], 0);
                int end = getInt(paramArray[2], 0);
                for (int tmp = start; tmp <= end; tmp++) {
                    if (value.equals("")) {
                        value = new StringBuffer(paramArray[0]).append(tmp).toString();
                    } else {
                        value = new StringBuffer(value).append(paramArray[3]).append(paramArray[0]).append(tmp).toString();
                    }
                }
            } else if (function.startsWith("BankOrgID")) {
                // Reads the current user from the session through SecurityManager, so request has
                // to be set; with no user, the call is replaced by an empty string.
                com.rx.security.SecurityManager manager = new com.rx.security.SecurityManager(request.getSession());
                IUser user = manager.currentUser();
                if (user != null) {
                    value = user.getBankOrgID();
                }
            }
            // The whole "@name(args)" text is replaced, and the scan starts again from the
            // beginning of the updated string.
            string = replace(string, new StringBuffer("@").append(function).append(")").toString(), value);
            function = getParam(string, "@", ")");
        }
        return string;
    }

    //对sql中含有变量的填充
    private String dealVariable(String string) {
        // Each "{$name}" is replaced by the parameter value. "{$name(sub)}" instead picks the part
        // of a ';'-separated value found at the position of sub among the variable's transfer
        // fields. With V = "10;North" and transfer fields id and name, "{$V(name)}" becomes
        // "North". Anything not found becomes an empty string.
        String variable = getParam(string, "{$", "}");
        while (!variable.equals("")) {
            String variableValue = null;
            String subFieldName = getParam(variable, "(", ")"); //含"("，表示是某个变量中的某个具体子字段名
            if (subFieldName.equals("")) {
                variableValue = (String) parameter.get(variable);    //变量的值
            } else {
                String variableID = variable.substring(0, variable.indexOf("("));
                String varString = (String) parameter.get(variableID); //变量的值;
                if (varString != null) {
                    String[] tmp = varString.split(";");
                    Variable var = tm.getVariable(variableID);
                    String[] trf = var.getTransferField();
                    for (int i = 0; i < trf.length && i < tmp.length; i++) {
                        if (subFieldName.equals(trf[i])) {
                            variableValue = tmp[i];
                            break;
                        }
                    }
                }
            }
            if (variableValue == null) {
                variableValue = "";
            }
            string = replace(string,
                    new StringBuffer("{$").append(variable).append("}").toString(),
                    variableValue);
            variable = getParam(string, "{$", "}");
        }
        return string;

    }

    //数据集SQL中的变量改为?参数, 值依次放入params; 字符串中的变量值单引号加倍, 函数参数中的变量留给dealVariable
    private String bindVariable(String sql, ArrayList params) {
        // Quotes before each placeholder are counted, and an odd count means the placeholder is
        // inside a string literal. A placeholder that is itself the whole quoted literal loses its
        // quotes as it becomes "?". For example, "a='{$x}' and b like '%{$y}%' and c={$z}" with y
        // = O'B gives "a=? and b like '%O''B%' and c=?", and params gets the values of x and z in
        // that order.
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int pos = sql.indexOf("{$");
        // The walk stops at the first placeholder with no closing brace after it, and the rest of
        // the text is copied unchanged.
        while (pos > -1 && sql.indexOf("}", pos) > -1) {
            int end = sql.indexOf("}", pos) + 1;
            String before = sql.substring(0, pos);
            String value = dealVariable(sql.substring(pos, end));
            boolean inQuote = (before.length() - before.replaceAll("'", "").length()) % 2 == 1;
            // A function argument is recognised by the last "@" coming after the last ")" in the
            // text before the placeholder.
            if (before.lastIndexOf("@") > before.lastIndexOf(")")) {
                sb.append(sql.substring(from, end));
            } else if (inQuote && before.endsWith("'") && sql.startsWith("'", end)) {
                sb.append(sql.substring(from, pos - 1)).append("?");
                params.add(value);
                // Advancing end past the closing quote makes the next copy resume after it.
                end++;
            } else if (inQuote) {
                sb.append(sql.substring(from, pos)).append(CommonUtil.replace(value, "'", "''"));
            } else {
                sb.append(sql.substring(from, pos)).append("?");
                params.add(value);
            }
            from = end;
            pos = sql.indexOf("{$", end);
        }
        return sb.append(sql.substring(from)).toString();
    }

    /**
     * Each "<%key%>" is replaced by DataBridge.getProjectData(key), with a null result becoming
     * empty; the scan repeats until no marker pair remains.
     */
    private String checkProjectData(String expression) throws Exception{
        String subExpression = CommonUtil.getParam(expression, "<%", "%>");
        while (!subExpression.equals("")){
        	String value = (String)DataBridge.getProjectData(subExpression);
        	expression = CommonUtil.replace(expression,
                    new StringBuffer("<%").append(subExpression).append("%>").toString(), value==null?"":value);
        	subExpression = CommonUtil.getParam(expression, "<%", "%>");
        }
        return expression;
    }
    
    //对相对及绝对坐标引用字符串映射
    private String dealHrefReference(String string, int rowIndex, int columnIndex) {
        // In link targets, "{@cell(r,c)}" reads a fixed cell, "{@column(c)}" reads the given
        // column of the current row, and "{@row(r)}" reads the given row of the current column.
        // Names are compared case-insensitively. Any parse or lookup failure replaces the
        // placeholder with an empty string.
        String variable = getParam(string, "{@", "}");
        while (!variable.equals("")) {
            String variableValue = "";
            String indexString = getParam(variable, "(", ")");//相对或绝对位置参数
            try {
                if (variable.toLowerCase().startsWith("cell")) {
                    String[] tmp = indexString.split(",");
                    variableValue = getReportView().getCell(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1])).getValue();
                } else if (variable.toLowerCase().startsWith("column")) {
                    variableValue = getReportView().getCell(rowIndex, Integer.parseInt(indexString)).getValue();
                } else if (variable.toLowerCase().startsWith("row")) {
                    variableValue = getReportView().getCell(Integer.parseInt(indexString), columnIndex).getValue();
                }
            } catch (Exception e) {
            }
            string = replace(string, new StringBuffer("{@").append(variable).append("}").toString(), variableValue);
            variable = getParam(string, "{@", "}");
        }
        return string;
    }

    //获得表体区域中计算指标对应的数据源
    private ArrayList getDataSetArray(int bodyAreaIndex) throws Exception {
        // Collects data set names in column order, without duplicates. An unqualified measure
        // field belongs to "DS0", and a property without a measure field stops doWork with an
        // error naming its expression.
        ArrayList dataSetArray = new ArrayList();
        BodyArea bodyArea = (BodyArea) tm.getBodyAreaArray().get(bodyAreaIndex);
        for (int i = bodyArea.getColumnStart(); i <= bodyArea.getColumnEnd(); i++) {
            ColumnProperty columnProperty = bodyArea.getColumnProperty(i);
            if (columnProperty != null) {
                String dataSetName = "DS0";
                String measureFieldName = columnProperty.getMeasureFieldName();
                if (measureFieldName == null) {
                    throw new Exception(new StringBuffer("错误的列属性{")
                            .append(columnProperty.getExpression()).append("}").toString());
                }
                if (measureFieldName.indexOf(".") > -1) {
                    dataSetName = measureFieldName.substring(0, measureFieldName.indexOf("."));
                }
                if (!dataSetArray.contains(dataSetName)) dataSetArray.add(dataSetName);
            }
        }
        return dataSetArray;
    }

    //取得数据集之间关系的逆向关系
    private String getOppositionDSR(String dsr) {
        // Left and right joins are swapped; other relation types are returned unchanged.
        if (dsr.equals(Model.DSR_LEFT_JOIN)) {
            return Model.DSR_RIGHT_JOIN;
        } else if (dsr.equals(Model.DSR_RIGHT_JOIN)) {
            return Model.DSR_LEFT_JOIN;
        }
        return dsr;
    }

    //取得不带数据集别的字段名称
    private String getFieldName(String fieldNameWithDS) {
        // "DS1.amount" becomes "amount"; a name without a dot is returned unchanged.
        int index = fieldNameWithDS.indexOf(".");
        if (index == -1) return fieldNameWithDS;
        return fieldNameWithDS.substring(index + 1);
    }

    //获得数据集的关联关系，起始数据集转换为逆关系
    private String[] getRelation(String dataSetName) {
        // Each relation entry holds a left field, a relation type and a right field, with the
        // fields qualified by data set. The first entry whose left or right field starts with the
        // data set name is used. When the set is on the left, the relation is reversed so it reads
        // from that set's side. Null means no relation names the set.
        for (int i = 0; i < tm.getDataSetRelation().size(); i++) {
            String[] relation = (String[]) tm.getDataSetRelation().get(i);
            if (relation[0].startsWith(dataSetName)) {
                return new String[]{getFieldName(relation[0]), getOppositionDSR(relation[1])};
            } else if (relation[2].startsWith(dataSetName)) {
                return new String[]{getFieldName(relation[2]), relation[1]};
            }
        }
        return null;
    }

    //获得不带数据集的关联字段名称
    private String getRelatedFieldName(String dataSetName) {
        String[] relation = getRelation(dataSetName);
        if (relation == null) return null;
        return relation[0];
    }

    //获得关联字段成员记录
    private ArrayList getRelatedFieldMember(ArrayList array1, ArrayList array2, String dsr) throws Exception {
        // Combines key lists: a left join keeps the first list, a right join keeps the second,
        // equal keeps the members of the first that are also in the second, and an outer join
        // appends the members of the second missing from the first. The equal and outer cases
        // change array1 in place.
        if (dsr.equals(Model.DSR_LEFT_JOIN)) {
            return array1;
        } else if (dsr.equals(Model.DSR_RIGHT_JOIN)) {
            return array2;
        } else if (dsr.equals(Model.DSR_EQUAL)) {
            for (int i = array1.size() - 1; i >= 0; i--) {
                String member = (String) array1.get(i);
                if (!array2.contains(member)) {
                    array1.remove(i);
                }
            }
            return array1;
        } else if (dsr.equals(Model.DSR_OUT_JOIN)) {
            for (int i = 0; i < array2.size(); i++) {
                String member = (String) array2.get(i);
                if (!array1.contains(member)) {
                    array1.add(member);
                }
            }
            return array1;
        }
        return array1; //未知关系时处理为左归集
    }

    //根据列属性获取数据
    private String fetchDataByColumnProperty(HashMap dataMap, String dataSetName, String columnProperty, int index) throws Exception {
        // Evaluates a column expression against one record. The data set prefix is removed first.
        // An expression containing an operator or a parenthesis, and not starting with @SUM, is
        // compound: each "{...}" part is fetched on its own, and blank parts count as 0. The
        // result is evaluated only if some part had a value, so an all-blank formula gives "". For
        // example, "{[a]}+{[b]}" with a = 3 and b blank evaluates "3+0" to 3.
        if (columnProperty == null) return "";
        String value = "";
        columnProperty = replace(columnProperty, new StringBuffer(dataSetName).append(".").toString(), ""); //去掉数据集别

        if (!columnProperty.startsWith("@SUM") && containsOperator(columnProperty)) { //复式列属性
            String subProperty = getParam(columnProperty, "{", "}");
            boolean notBlank = false;
            while (!subProperty.equals("")) {
                String subValue = fetchDataByColumnProperty(dataMap, dataSetName,
                        new StringBuffer("{").append(subProperty).append("}").toString(), index);
                if (subValue.equals("")) {
                    subValue = "0";
                } else {
                    if (!notBlank) notBlank = true;
                }
                columnProperty = replace(columnProperty, new StringBuffer("{").append(subProperty).append("}").toString(), subValue);
                subProperty = getParam(columnProperty, "{", "}");
            }
            if (notBlank) {
                try {
                    value = parseValue(columnProperty);
                } catch (Exception e) {
                }
            }
        } else {
            DataCube data = getData(dataMap, dataSetName);
            // @SUM(...) ignores the record index and sums the inner expression over the whole data
            // set.
            if (columnProperty.startsWith("@SUM")) {
                columnProperty = getParam(columnProperty, "(", ")");
                value = fetchSumDataByColumnProperty(dataMap, dataSetName, columnProperty);
            } else {
                value = data.fetchData(columnProperty, index);
            }
        }
        return value;
    }

    /**
     * Builds "0+v1+v2..." over records 1 onward, skipping blanks, and evaluates it. Values 4 and 6
     * give 10, no values give 0, and an evaluation failure returns the unevaluated sum text.
     */
    private String fetchSumDataByColumnProperty(HashMap dataMap, String dataSetName, String columnProperty) throws Exception {
        if (columnProperty == null) return "";
        String value = "0";
        columnProperty = replace(columnProperty, new StringBuffer(dataSetName).append(".").toString(), ""); //去掉数据集别
        DataCube data = getData(dataMap, dataSetName);
        int index = 1;
        while (index < data.getDataSource().length) {
            String subValue = data.fetchData(columnProperty, index);
            if (!subValue.equals("")) {
                value = new StringBuffer(value).append("+").append(subValue).toString();
            }
            index++;
        }
        try {
            value = parseValue(value);
        } catch (Exception e) {
        }
        return value;
    }

    //根据行列属性获取数据
    private String fetchDataByRowColumnProperty(HashMap dataMap, String dataSetName, String rowProperty, String columnProperty) throws Exception {
        // A null selector gives "". After the data set prefix is stripped, a compound row property
        // is split first, then a compound column property; otherwise the merged selector is
        // fetched directly. The row path returns "" when every part is blank, while the column
        // path evaluates the zeros and returns 0.
        if (rowProperty == null || columnProperty == null) return "";

        String value = "";

        rowProperty = replace(rowProperty, new StringBuffer(dataSetName).append(".").toString(), ""); //去掉数据集别
        columnProperty = replace(columnProperty, new StringBuffer(dataSetName).append(".").toString(), ""); //去掉数据集别

        if (containsOperator(rowProperty)) { //复式行属性
            String subRowProperty = getParam(rowProperty, "{", "}");
            boolean notBlank = false;
            while (!subRowProperty.equals("")) {
                String subValue = fetchDataByRowColumnProperty(dataMap, dataSetName,
                        new StringBuffer("{").append(subRowProperty).append("}").toString(), columnProperty);
                if (subValue.equals("")) {
                    subValue = "0";
                } else {
                    if (!notBlank) notBlank = true;
                }
                rowProperty = replace(rowProperty, new StringBuffer("{").append(subRowProperty).append("}").toString(), subValue);
                subRowProperty = getParam(rowProperty, "{", "}");
            }
            if (notBlank) {
                try {
                    value = parseValue(rowProperty);
                } catch (Exception e) {
                }
            }
        } else if (containsOperator(columnProperty)) { //复式列属性，提取过程中不存在@Sum方式
            String subColumnProperty = getParam(columnProperty, "{", "}");
            while (!subColumnProperty.equals("")) {
                String subValue = fetchDataByRowColumnProperty(dataMap, dataSetName, rowProperty,
                        new StringBuffer("{").append(subColumnProperty).append("}").toString());
                columnProperty = replace(columnProperty, new StringBuffer("{").append(subColumnProperty).append("}").toString(),
                        (subValue.equals("")) ? "0" : subValue);
                subColumnProperty = getParam(columnProperty, "{", "}");
            }
            try {
                value = parseValue(columnProperty);
            } catch (Exception e) {
            }
        } else {
            DataCube data = getData(dataMap, dataSetName);
            try {
                value = data.fetchData(getFetchExpression(rowProperty, columnProperty));
            } catch (NotMatchException e) {
            }
            if (value.startsWith("(")) { //只计算多条记录合成的(a+b)式, 日期等取值不计算
                try {
                    value = parseValue(value);
                } catch (Exception e) {
                }
            }
        }
        return value;
    }

    //根据列属性和行属性，合成数据提取条件
    private String getFetchExpression(String rowProperty, String columnProperty) {
        // Collects the distinct "{...}" groups of the row property and replaces each with the
        // column expression merged with that group, keeping the row property's operators between
        // them. "{[a][=][1]}+{[b][=][2]}" with column "{[m]}" becomes
        // "{[m]?[a][=][1]}+{[m]?[b][=][2]}".
        char[] chr = rowProperty.toCharArray();
        StringBuffer sb = new StringBuffer();
        ArrayList list = new ArrayList();
        boolean m = false;
        for (int i = 0; i < chr.length; i++) {
            if (chr[i] == '{') {
                m = true;
            }
            if (m) {
                sb.append(chr[i]);
                if (chr[i] == '}') {
                    m = false;
                    String t = sb.toString();
                    if (!list.contains(t)) {
                        list.add(t);
                    }
                    sb.delete(0, sb.length());
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String str1 = (String) list.get(i);
            String str2 = getAddRowKeyColumnProperty(str1, columnProperty);
            rowProperty = replace(rowProperty, str1, str2);
        }
        return rowProperty;
    }

    //行属性成员合成进列属性行
    //rowKey为[行字段][=][成员记录]格式，columnProperty为[列字段][=][成员记录]或多字段成员记录格式
    //例如date1=40186被合成至{[branch_name][=]北京分行;[acceptbank_name][=]亚太中心}后为
    //{[branch_name][=]北京分行;[acceptbank_name][=]亚太中心?date1=40186}
    private String getAddRowKeyColumnProperty(String rowKey, String columnProperty) {
        // The column expression's final character, expected to be "}", is cut off and the row
        // key's outer braces are dropped. The first condition is attached after "?", and later
        // ones after ";".
        if (columnProperty.indexOf("?") > -1) {
            columnProperty = new StringBuffer(columnProperty.substring(0, columnProperty.length() - 1))
                    .append(";").append(rowKey.substring(1, rowKey.length() - 1)).append("}").toString();
        } else {
            columnProperty = new StringBuffer(columnProperty.substring(0, columnProperty.length() - 1))
                    .append("?").append(rowKey.substring(1, rowKey.length() - 1)).append("}").toString();
        }
        return columnProperty;
    }

    //获得网络样式报表用的HTML字符串
    public String getHTMLView() throws Exception {
        // Renders the filled view as an HTML table. Model widths and heights are divided by 37.5
        // and 15.5 and truncated, so a total width of 3000 gives width=80. A missing row becomes a
        // row of blank cells.
        ReportView view = tm.getReportView();
        int columnCount = view.getColumnCount();
        StringBuffer sb = new StringBuffer();

        int tableWidth = 0;
        for (int i = 0; i < columnCount; i++) {
            tableWidth += view.getColumn(i).getColumnWidth();
        }
        sb.append(new StringBuffer("<table align=center border=8 cellspacing=0 cellpadding=0 bordercolor=#ffffff width=")
                .append((int) (tableWidth / 37.5)).append(">").toString());
        for (int i = 0; i < view.getRowCount(); i++) {
            Row row = view.getRow(i);
            if (row == null) {
                sb.append("<tr>");
                for (int j = 0; j < view.getColumnCount(); j++) {
                    sb.append("<td>&nbsp;</td>");
                }
                sb.append("</tr>");
            } else {
                sb.append("<tr>");
                for (int j = 0; j < row.getCellCount(); j++) {
                    Cell cell = row.getCell(j);
                    if (cell == null) {
                        sb.append("<td>&nbsp;</td>");
                    } else {
                        // Cells marked unused were covered by a merge and are skipped, as are
                        // cells beyond the view's column count.
                        if (cell.isUsed() && j < view.getColumnCount()) {
                            sb.append("<td");
                            if (cell.getRowSpan() > 1) {
                                sb.append(new StringBuffer(" rowspan=").append(cell.getRowSpan()).toString());
                            }
                            if (cell.getColSpan() > 1) {
                                sb.append(new StringBuffer(" colspan=").append(cell.getColSpan()).toString());
                            }
                            int height = row.getRowHeight();
                            int width = view.getColumn(j).getColumnWidth();
                            int chartViewIndex = -1;
                            // For a spanning cell, the size adds the heights and widths of the
                            // covered rows and columns that are still inside the view. The chart
                            // area index is looked up only for such cells, so a chart is drawn
                            // only in a cell that spans.
                            if (cell.getRowSpan() > 1 || cell.getColSpan() > 1) {
                                chartViewIndex = view.getChartAreaIndex(i, j);
                                for (int k = 1; k < cell.getRowSpan(); k++) {
                                    if (i + k < view.getRowCount()) {
                                        height += view.getRow(i + k).getRowHeight();
                                    }
                                }
                                for (int k = 1; k < cell.getColSpan(); k++) {
                                    if (j + k < view.getColumnCount()) {
                                        width += view.getColumn(j + k).getColumnWidth();
                                    }
                                }
                            }
                            sb.append(new StringBuffer(" width='").append((int) (width / 37.5)).append("'").toString());
                            sb.append(new StringBuffer(" height='").append((int) (height / 15.5)).append("'").toString());
                            if (chartViewIndex > -1) {
                                sb.append(">");
                                // The chart is generated again here and shown as an image pointing
                                // at the returned file name; on failure the image source is empty.
                                ChartForm chartForm = view.getChartForm(chartViewIndex);
                                Chart chart = ChartFactory.create(chartForm);
                                chart.initialize(request, response);
                                String fileName = "";
                                try {
                                    fileName = chart.generate(response.getWriter());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                sb.append(new StringBuffer("<DIV style=\"position:relitive; width:100%; height:100%; z-index:1;\"><img src=\"")
                                        .append(fileName).append("\"></DIV>").toString());
                            } else {
                                CellFormat cellStyle = cell.getCellStyle();
                                if (cellStyle != null) {
                                    sb.append(getCellAlign(cellStyle.getAlign()));
                                    sb.append(getCellVAlign(cellStyle.getVAlign()));
                                    sb.append(getTDBorderClass(cellStyle));
                                }
                                sb.append(">");
                                // Link targets have their variables and cell references resolved
                                // first, then are escaped for use in the attribute.
                                if (cell.getHref() != null) {
                                    String href = cell.getHref();
                                    href = dealVariable(href);
                                    href = dealHrefReference(href, i, j);
                                    sb.append(new StringBuffer("<a href=\"").append(escapeMarkup(href)).append("\">").toString());
                                }
                                String fontString = "";
                                if (cellStyle != null) {
                                    if (cellStyle.isFontItalic()) {
                                        sb.append("<em>"); //斜体
                                    }
                                    if (cellStyle.isFontBlod()) {
                                        sb.append("<strong>"); //加粗
                                    }
                                    // A font size other than 10 is written divided by 4 with
                                    // integer division, so 14 becomes size='3'. The face is
                                    // written only when it differs from the one font name compared
                                    // here.
                                    if (cellStyle.getFontSize() != 10) {
                                        fontString = new StringBuffer(fontString).append(" size='").append(cellStyle.getFontSize() / 4).append("'").toString();
                                    }
                                    if (!cellStyle.getFontName().equals("宋体")) {
                                        fontString = new StringBuffer(fontString).append(" face='").append(cellStyle.getFontName()).append("'").toString();
                                    }
                                    if (!fontString.equals("")) {
                                        sb.append(new StringBuffer("<font").append(fontString).append(">").toString());
                                    }
                                }
                                sb.append(getHTMLText(cell.getFormattedValue()));
                                if (cellStyle != null) {
                                    if (!fontString.equals("")) {
                                        sb.append("</font>");
                                    }
                                    if (cellStyle.isFontBlod()) {
                                        sb.append("</strong>");
                                    }
                                    if (cellStyle.isFontItalic()) {
                                        sb.append("</em>");
                                    }
                                }
                                if (cell.getHref() != null) {
                                    sb.append("</a>");
                                }
                                sb.append("</td>");
                            }
                        }
                    }
                }
                // A short row is padded with one blank cell spanning the missing columns.
                if (row.getCellCount() < columnCount) {
                    sb.append(new StringBuffer("<td colspan=")
                            .append(columnCount - row.getCellCount()).append(">&nbsp;</td>").toString());
                }
                sb.append("</tr>");
            }
        }
        sb.append("</table>");
        return sb.toString();
    }

    //获得网络样式报表用的XML字符串
    public String getXMLView() throws Exception {
        // Follows the same walk as getHTMLView but produces XML bound to an XSL stylesheet. Each
        // cell carries rowID and colID, attributes are quoted, chart titles are set, and font size
        // becomes a fontSize attribute instead of font tags.
        ReportView view = tm.getReportView();
        int columnCount = view.getColumnCount();
        StringBuffer sb = new StringBuffer();

        int tableWidth = 0;
        for (int i = 0; i < columnCount; i++) {
            tableWidth += view.getColumn(i).getColumnWidth();
        }

        sb.append("<?xml version=\"1.0\" encoding=\"gb2312\"?><?xml-stylesheet type=\"text/xsl\" href=\"standard.xsl\"?>");
        sb.append(new StringBuffer("<table width=\"").append((int) (tableWidth / 37.5)).append("\">").toString());

        for (int i = 0; i < view.getRowCount(); i++) {
            Row row = view.getRow(i);
            if (row == null) {
                sb.append("<tr>");
                for (int j = 0; j < view.getColumnCount(); j++) {
                    sb.append("<td></td>");
                }
                sb.append("</tr>");
            } else {
                sb.append("<tr>");
                for (int j = 0; j < row.getCellCount(); j++) {
                    Cell cell = row.getCell(j);
                    if (cell == null) {
                        sb.append("<td></td>");
                    } else {
                        if (cell.isUsed() && j < view.getColumnCount()) {
                            sb.append(new StringBuffer("<td rowID=\"").append(i).append("\" colID=\"").append(j).append("\"").toString());
                            if (cell.getRowSpan() > 1) {
                                sb.append(new StringBuffer(" rowspan=\"").append(cell.getRowSpan()).append("\"").toString());
                            }
                            if (cell.getColSpan() > 1) {
                                sb.append(new StringBuffer(" colspan=\"").append(cell.getColSpan()).append("\"").toString());
                            }
                            int height = row.getRowHeight();
                            int width = view.getColumn(j).getColumnWidth();
                            int chartViewIndex = -1;
                            if (cell.getRowSpan() > 1 || cell.getColSpan() > 1) {
                                chartViewIndex = view.getChartAreaIndex(i, j);
                                for (int k = 1; k < cell.getRowSpan(); k++) {
                                    if (i + k < view.getRowCount()) {
                                        height += view.getRow(i + k).getRowHeight();
                                    }
                                }
                                for (int k = 1; k < cell.getColSpan(); k++) {
                                    if (j + k < view.getColumnCount()) {
                                        width += view.getColumn(j + k).getColumnWidth();
                                    }
                                }
                            }
                            sb.append(new StringBuffer(" width=\"").append((int) (width / 37.5)).append("\"").toString());
                            sb.append(new StringBuffer(" height=\"").append((int) (height / 15.5)).append("\"").toString());
                            if (chartViewIndex > -1) {
                                sb.append(">");
                                ChartForm chartForm = view.getChartForm(chartViewIndex);
                                Chart chart = ChartFactory.create(chartForm);
                                chart.setTitle(chartForm.getTitle());
                                chart.initialize(request, response);
                                String fileName = "";
                                try {
                                    fileName = chart.generate(response.getWriter());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                sb.append(new StringBuffer("<DIV style=\"position:relitive; width:100%; height:100%; z-index:1;\"><img src=\"")
                                        .append(fileName).append("\"></DIV>").toString());
                            } else {
                                CellFormat cellStyle = cell.getCellStyle();
                                if (cellStyle != null) {
                                    sb.append(getCellAlign(cellStyle.getAlign()));
                                    sb.append(getCellVAlign(cellStyle.getVAlign()));
                                    sb.append(getTDBorderClass(cellStyle));
                                    if (cellStyle.getFontSize() != 10) {
                                        sb.append(new StringBuffer(" fontSize=\"").append(cellStyle.getFontSize() / 4).append("\"").toString());
                                    }
                                }
                                sb.append(">");

                                if (cell.getHref() != null) {
                                    String href = cell.getHref();
                                    href = dealVariable(href);
                                    href = dealHrefReference(href, i, j);
                                    sb.append(new StringBuffer("<a href=\"").append(escapeMarkup(href)).append("\">").toString());
                                }
                                sb.append(getXMLText(cell.getFormattedValue()));
                                if (cell.getHref() != null) {
                                    sb.append("</a>");
                                }
                                sb.append("</td>");
                            }
                        }
                    }
                }
                if (row.getCellCount() < columnCount) {
                    sb.append(new StringBuffer("<td colspan=\"")
                            .append(columnCount - row.getCellCount()).append("\"></td>").toString());
                }
                sb.append("</tr>");
            }
        }
        sb.append("</table>");
        return sb.toString();
    }

    public ReportView getReportView() {
        return tm.getReportView();
    }

    /**
     * Caching is requested when the model is flagged for export.
     */
    public boolean NeedCache() {
        return tm.isToBeExport();
    }

    /**
     * Rewrites MAX, MIN, ABS and IF into Function calls, folds sign pairs ("5--3" becomes "5+3")
     * and turns "%" into "*0.01" ("50%" becomes "50*0.01"). The function names are then removed
     * from a copy. That copy may contain only digits, exponent letters, dots, operators,
     * comparisons, parentheses, commas and whitespace, or an exception is thrown. The expression
     * is then evaluated by the shared interpreter, and the result is returned as text.
     */
    private String parseValue(String string) throws Exception {
        string = replace(string, "MAX", "Function.Max");
        string = replace(string, "MIN", "Function.Min");
        string = replace(string, "ABS", "Function.Abs");
        string = replace(string, "IF", "Function.If");
        string = replace(string, "+-", "-");
        string = replace(string, "-+", "+");
        string = replace(string, "--", "+");
        string = replace(string, "%", "*0.01");
        String check = replace(string, "Function.Max", "");
        check = replace(check, "Function.Min", "");
        check = replace(check, "Function.Abs", "");
        check = replace(check, "Function.If", "");
        if (!check.matches("[0-9eE.+\\-*/()<>=!&|,\\s]*")) {
            throw new Exception(new StringBuffer("错误的表达式[").append(string).append("]").toString());
        }
        interpreter.eval("result=".concat(string));
        String result = interpreter.get("result").toString();
        return result;
    }

    /**
     * Replaces every occurrence, restarting the search from the beginning after each substitution.
     * The replacement must not contain the searched text, or the loop would not end.
     */
    private String replace(String str, String str1, String str2) {
        int pos = str.indexOf(str1);
        while (pos >= 0) {
            str = String.valueOf(new StringBuffer(str.substring(0, pos)).append(str2).append(str.substring(str1.length() + pos)));
            pos = str.indexOf(str1);
        }
        return str;
    }

    /**
     * Returns the text between the first left marker and the next right marker found from that
     * position, or "" when either is missing. Callers loop until "" comes back, so an empty pair
     * such as "{$}" also ends their scan.
     */
    private String getParam(String str, String left, String right) {
        int i = str.indexOf(left);
        if (i == -1)
            return "";
        int j = str.indexOf(right, i);
        if (j == -1)
            return "";
        String result = str.substring(i + left.length(), j);
        return result;
    }

    private boolean containsOperator(String string) {
        // Any of + - * / or a parenthesis counts, so a selector with "-" in a field name or value
        // is treated as compound.
        if (string.indexOf("+") > -1 || string.indexOf("-") > -1 || string.indexOf("*") > -1 ||
                string.indexOf("/") > -1 || string.indexOf("MAX(") > -1 || string.indexOf("MIN(") > -1 || string.indexOf("(") > -1 || string.indexOf(")") > -1)
            return true;
        return false;
    }

    //取得HTML表格水平排列方式字符串
    private String getCellAlign(short align) {
        // Left and unrecognised alignments add no attribute.
        if (align == CellFormat.Align_Center) {
            return " align=\"center\"";
        } else if (align == CellFormat.Align_Right) {
            return " align=\"right\"";
        }
        return "";
    }

    //取得HTML表格垂直排列方式字符串
    private String getCellVAlign(short valign) {
        // Vertical center maps to the HTML value "middle"; other values add nothing.
        if (valign == CellFormat.VAlign_Top) {
            return " valign=\"top\"";
        } else if (valign == CellFormat.VAlign_Center) {
            return " valign=\"middle\"";
        }
        return "";
    }

    //取得css边框处理对象
    private String getTDBorderClass(CellFormat cellStyle) {
        // The class name is the four border values joined in top, right, bottom, left order.
        return new StringBuffer(" class=\"").append(cellStyle.getBorderTop()).append(cellStyle.getBorderRight())
                .append(cellStyle.getBorderBottom()).append(cellStyle.getBorderLeft()).append("\"").toString();
    }

    //取得HTML表格单元的显示文本
    private String getHTMLText(String text) {
        // Null or empty text shows a non-breaking space; in other text, spaces become &nbsp; after
        // escaping.
        if (text == null || text.equals("")) {
            return "&nbsp;";
        }
        return replace(escapeMarkup(text), " ", "&nbsp;");
    }

    //取得XML表格单元的显示文本
    private String getXMLText(String text) {
        // Null text gives "&#160;" while empty text stays empty, and each space becomes two &#160;
        // entities.
        if (text == null) return "&#160;";
        return replace(escapeMarkup(text), " ", "&#160;&#160;");
    }

    //转义标记字符
    private String escapeMarkup(String text) {
        // Escapes the five markup-sensitive characters; used for cell text and link targets in
        // both views.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else if (c == '\'') {
                sb.append("&#39;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //获得列号
    private int getColumnNumberOfPosition(String expression) throws Exception {
        // Collects the characters before the first digit and converts them, so "AB12" gives "AB",
        // which is column 27.
        StringBuffer sb = new StringBuffer();
        char[] chr = expression.toCharArray();
        for (int i = 0; i < chr.length; i++) {
            try {
                Integer.parseInt(String.valueOf(chr[i]));
                break;
            } catch (Exception e) {
                sb.append(chr[i]);
            }
        }
        return getSpreadColumnNumber(sb.toString());
    }

    //获得行号
    private int getRowNumberOfPosition(String expression) throws Exception {
        // Reads the first run of digits, so "AB12" gives 12; a position without digits throws an
        // error showing the position text.
        StringBuffer sb = new StringBuffer();
        boolean start = false;
        char[] chr = expression.toCharArray();
        for (int i = 0; i < chr.length; i++) {
            try {
                Integer.parseInt(String.valueOf(chr[i]));
                if (!start) start = true;
                sb.append(chr[i]);
            } catch (Exception e) {
                if (start) break;
            }
        }
        try {
            int result = Integer.parseInt(sb.toString());
            return result;
        } catch (Exception e) {
            throw new Exception(new StringBuffer("错误的单元格坐标[").append(expression).append("]").toString());
        }
    }

    /**
     * Reads base-26 letters with A = 1 and subtracts one at the end for a 0-based result: "A" is
     * 0, "Z" is 25, "AA" is 26 and "AB" is 27. Uppercase letters are expected.
     */
    private int getSpreadColumnNumber(String columnString) {
        int columnNumber = 0;
        for (int i = 0; i < columnString.length(); i++) {
            columnNumber += Math.pow(26, columnString.length() - 1 - i) * (((int) columnString.charAt(i)) - 65 + 1);
            if (i == columnString.length() - 1) {
                columnNumber--;
            }
        }
        return columnNumber;
    }

    /**
     * Turns a 0-based column back into letters: 2 gives "C" and 27 gives "AB".
     */
    private String getSpreadColumnName(int column) {
        String string = "";
        int quotient = 0;
        int residual = column % 26;
        while ((quotient = column / 26) > 0) {
            string = new StringBuffer(String.valueOf(string)).append(getSpreadColumnName(quotient - 1)).toString();
            column = column / 26;
        }
        string = new StringBuffer(String.valueOf(string)).append(String.valueOf((char) (residual + 65))).toString();
        return string;
    }

    //返回某年某月止的天数
    private int getDaysOfYear(String yearID, String monthID) {
        // Sums the month lengths from January through the given month; parts that do not parse
        // fall back to the defaults passed to getInt.
        int year = getInt(yearID, 2000);
        int month = getInt(monthID, 1);
        int days = 0;
        for (int i = 1; i <= month; i++) {
            days += getDays(year, i);
        }
        return days;
    }

    //返回月份天数
    private int getDaysOfMonth(String yearID, String monthID) {
        // Month length from getDays, with the same fallbacks for parts that do not parse.
        int year = getInt(yearID, 2000);
        int month = getInt(monthID, 1);
        return getDays(year, month);
    }

    private int getDays(int year, int month) {
        // Gregorian leap-year test: divisible by 4 but not by 100, or divisible by 400; February
        // gets 29 days in leap years. Months outside 1 to 12 fall to the default of 31.
        boolean isrn = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        int days;
        switch (month) {
            case 1:
                days = 31;
                break;
            case 2:
                if (isrn) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 3:
                days = 31;
                break;
            case 4:
                days = 30;
                break;
            case 5:
                days = 31;
                break;
            case 6:
                days = 30;
                break;
            case 7:
                days = 31;
                break;
            case 8:
                days = 31;
                break;
            case 9:
                days = 30;
                break;
            case 10:
                days = 31;
                break;
            case 11:
                days = 30;
                break;
            default:
                days = 31;
                break;
        }
        return days;
    }

    /**
     * Parses an integer, or returns the default on any failure, including null input.
     */
    private int getInt(String string, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.parseInt(string);
        } catch (Exception e) {
        }
        return value;
    }
}
