/*
 * Loads a report model prepared for HTML output from the report's path, then applies cell edits
 * read from an XML file. Every data element's cellRow, cellCol and cellValue attributes overwrite
 * the value of that cell in the model's ReportView. The constructor does all file reading, so
 * doWork only changes the in-memory view, and getReportView afterwards returns the edited view.
 */
package com.rx.qreport.dev.engine;

import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.Report;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.ModelReader;
import com.rx.util.XML;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModifyReport {
    private Model model = null;
    private XML xml = null;
    
    public ModifyReport(Report report, String fileName) throws Exception{
        ModelReader sheet = new ModelReader();
        sheet.read(report.getReportPath());
        sheet.setUsage(ModelReader.For_Html);
        this.model = sheet.getModel();
        this.xml = new XML(fileName);
    }
    
    public void doWork() throws Exception {
        ReportView view = this.model.getReportView();
        
        NodeList nodeList = this.xml.getNodeList("//data");
        
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String cellRow = XML.getNodeAttribute(node, "cellRow");
            String cellCol = XML.getNodeAttribute(node, "cellCol");
            String cellValue = XML.getNodeAttribute(node, "cellValue");
            Cell cell = view.getCell(cellRow, cellCol);
            cell.setValue(cellValue);
            view.setCell(cell, cellRow, cellCol);
        }
    }
    
    public ReportView getReportView() {
        return this.model.getReportView();
    }
}
