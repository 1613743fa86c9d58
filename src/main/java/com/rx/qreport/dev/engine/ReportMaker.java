/*
 * Contract for a report generator used from JSP or servlet code. An implementation is set up
 * through one of the init methods and initParameter, and doWork runs it. The results are read back
 * as HTML, XML, a ReportView, the Model or the Report.
 */
package com.rx.qreport.dev.engine;

import com.rx.qreport.dev.Report;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.model.Model;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public interface ReportMaker {
    public void init(PageContext jspContext);
    
    public void init(HttpServletRequest request, HttpServletResponse response);
    
    public void initParameter(HashMap params);
    
    public String getHTMLView() throws Exception;
    
    public String getXMLView() throws Exception;
    
    public void doWork() throws Exception;
    
    public ReportView getReportView();
    
    public Model getReportModel();
    
    public Report getReport();
}
