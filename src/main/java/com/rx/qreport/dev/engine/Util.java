/*
 * Exports a report Model to an Excel workbook with Apache POI HSSF. Each ReportView row and cell
 * becomes a sheet row and cell, with row height, column width, font, borders and alignment copied
 * over. Merged ranges become merged regions, and each chart form is rendered to an image anchored
 * over its cell range. Fonts and cell styles are cached by the CellFormat hash strings, so cells
 * sharing a format reuse one workbook font and style rather than creating one per cell.
 */
package com.rx.qreport.dev.engine;

import com.rx.component.chart.Chart;
import com.rx.component.chart.ChartFactory;
import com.rx.component.chart.ChartForm;
import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.CellFormat;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.dev.Row;
import com.rx.qreport.model.Model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class Util {
    /**
     * Writes the report model as an Excel workbook to the given stream.
     */
    public static void writeToStream(OutputStream ostream, Model model)
            throws Exception {
        HSSFWorkbook workBook = new HSSFWorkbook();
        HSSFSheet sheet = workBook.createSheet();
        ReportView view = model.getReportView();
        ArrayList ranges = model.getRanges();

        HashMap fontMap = new HashMap();
        HashMap styleMap = new HashMap();
        HSSFDataFormat format = workBook.createDataFormat();

        for (int i = 0; i < view.getRowCount(); i++) {
            // The sheet row is created before the null check, so an empty view row still leaves a
            // blank sheet row and numbering stays aligned with the view.
            HSSFRow hssfRow = sheet.createRow(i);
            Row row = view.getRow(i);

            if (row == null) {
                continue;
            }

            hssfRow.setHeight(row.getRowHeight());

            for (int j = 0; j < row.getCellCount(); j++) {
                HSSFCell hssfCell = hssfRow.createCell((short) j);
                sheet.setColumnWidth((short) j,
                        view.getColumn(j).getColumnWidth());

                Cell cell = row.getCell(j);

                if (cell == null) {
                    hssfCell.setCellValue("");
                    continue;
                }

                HSSFFont font = null;
                CellFormat cellStyle = cell.getCellStyle();

                // Without a CellFormat the raw value is written as plain text with no style or
                // number format.
                if (cellStyle == null) {
                    hssfCell.setCellValue(cell.getValue());
                    continue;
                }

                String fontHashCode = cellStyle.getFontHashCode();
                HSSFCellStyle hssfCellStyle = null;
                String styleHashCode = cellStyle.getStyleHashCode();

                // The cache key joins the style hash with the font hash, so identical borders and
                // alignment with a different font get their own workbook style.
                Integer integer = (Integer) styleMap.get(
                        new StringBuffer(String.valueOf(styleHashCode))
                                .append(fontHashCode).toString()
                );

                if (integer == null) {
                    // Fonts are cached separately by font hash so several styles can share one
                    // HSSFFont.
                    integer = (Integer) fontMap.get(fontHashCode);

                    if (integer == null) {
                        font = workBook.createFont();
                        font.setFontName(cellStyle.getFontName());
                        font.setFontHeightInPoints(cellStyle.getFontSize());
                        font.setItalic((boolean) cellStyle.isFontItalic());
                        font.setStrikeout((boolean) cellStyle.isFontStrikeout());
                        font.setColor(cellStyle.getFontColor());
                        // 700 and 400 are the standard bold and normal font weights.
                        font.setBoldweight(
                                cellStyle.isFontBlod() ?
                                        (short) 700 : (short) 400);
                        fontMap.put(fontHashCode,
                                new Integer(font.getIndex()));
                    } else {
                        font = workBook.getFontAt(
                                (short) integer.intValue()
                        );
                    }

                    hssfCellStyle = workBook.createCellStyle();
                    hssfCellStyle.setBorderBottom(cellStyle.getBorderBottom());
                    hssfCellStyle.setBorderLeft(cellStyle.getBorderLeft());
                    hssfCellStyle.setBorderRight(cellStyle.getBorderRight());
                    hssfCellStyle.setBorderTop(cellStyle.getBorderTop());
                    hssfCellStyle.setAlignment(cellStyle.getAlign());
                    hssfCellStyle.setVerticalAlignment(cellStyle.getVAlign());
                    hssfCellStyle.setFont(font);
                    styleMap.put(
                            new StringBuffer(String.valueOf(styleHashCode))
                                    .append(fontHashCode).toString(),
                            new Integer(hssfCellStyle.getIndex()));
                } else {
                    // Cache hit: the existing style is fetched back by its stored workbook index.
                    hssfCellStyle = workBook.getCellStyleAt(
                            (short) integer.intValue()
                    );
                }

                boolean valueSet = false;
                String dataFormat = cellStyle.getDataFormat();

                // The data format decides how the value is typed. "#,##0.00" contains "0" and is
                // tried as a number, while "yyyy-mm-dd" has no "$" or "0" but has "m" and is tried
                // as a date. A value that fails to convert falls back to formatted text.
                if (dataFormat.indexOf("$") >= 0 ||
                        dataFormat.indexOf("0") >= 0) {
                    try {
                        double d = cell.getDouble();
                        hssfCell.setCellValue(d);
                        valueSet = true;
                    } catch (Exception e) {
                    }
                } else if (dataFormat.indexOf("m") >= 0) {
                    try {
                        Date d = cell.getDate();
                        hssfCell.setCellValue(d);
                        valueSet = true;
                    } catch (Exception e) {
                    }
                }

                if (valueSet) {
                    // The number format is set on the cached style object, which every cell mapped
                    // to the same cache key also uses.
                    hssfCellStyle.setDataFormat(format.getFormat(dataFormat));
                } else {
                    // Encoding 1 selects HSSF's UTF-16 cell encoding so non-Latin text, such as
                    // the Chinese strings used elsewhere, is stored intact.
                    hssfCell.setEncoding((short) 1);
                    hssfCell.setCellValue(cell.getFormattedValue());
                }

                hssfCell.setCellStyle(hssfCellStyle);
            }
        }

        // Each range is {firstRow, firstColumn, lastRow, lastColumn}, with columns narrowed to
        // short for HSSF.
        for (int mergeNum = 0; mergeNum < ranges.size(); mergeNum++) {
            Region region = new Region();
            int[] range = (int[]) ranges.get(mergeNum);
            region.setRowFrom(range[0]);
            region.setColumnFrom((short) range[1]);
            region.setRowTo(range[2]);
            region.setColumnTo((short) range[3]);
            sheet.addMergedRegion(region);
        }

        HSSFPatriarch patriarch = null;

        // The patriarch is created only when charts exist, and the loop below runs only in that
        // case, so it is never used while null.
        if (view.getChartFormCount() > 0) {
            patriarch = sheet.createDrawingPatriarch();
        }

        for (int i = 0; i < view.getChartFormCount(); i++) {
            ChartForm chartForm = view.getChartForm(i);
            // Chart corners are converted from view coordinates to absolute sheet positions, and
            // the column lookup needs the row as well. The end column gets +1 because the anchor's
            // right edge sits at offset 0 of column2, so the picture spans through the chart's
            // last column. dy2 of 255 places the bottom edge near the foot of row2.
            int row1 = view.getAbsoluteRowNumber(chartForm.getRowStart());
            int row2 = view.getAbsoluteRowNumber(chartForm.getRowEnd());
            int column1 = view.getAbsoluteColumnNumber(chartForm.getRowStart(),
                    chartForm.getColumnStart());
            int column2 = view.getAbsoluteColumnNumber(chartForm.getRowEnd(),
                    chartForm.getColumnEnd()) + 1;

            try {
                HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0,
                        0, (short) 255,
                        (short) column1,
                        row1,
                        (short) column2,
                        row2);

                // Anchor type 0 makes the picture move and resize with the cells under it.
                anchor.setAnchorType(0);
                patriarch.createPicture(anchor, loadPicture(chartForm,
                        workBook));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        workBook.write(ostream);
    }

    /**
     * Renders the chart into an in-memory buffer via ChartFactory and registers the bytes as a PNG
     * picture, returning the picture index that createPicture needs. The buffer is closed even if
     * generation fails.
     */
    private static int loadPicture(ChartForm chartForm, HSSFWorkbook workBook)
            throws IOException, Exception {
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            Chart chart = ChartFactory.create(chartForm);
            chart.generate(bos);
            return workBook.addPicture(bos.toByteArray(),
                    HSSFWorkbook.PICTURE_TYPE_PNG);
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }
}
