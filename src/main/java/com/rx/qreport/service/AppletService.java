/*
 * A servlet that answers a client which sends one serialized HashMap per request. The map's
 * "command" entry selects a branch: SQL metadata or query calls through DBUtil, report and
 * category reads and writes through Manager, or a "File" command. That command lists, browses,
 * creates, deletes, renames, opens and saves files under a server directory resolved in init.
 * Every branch fills a reply map, with "ok" set to "Yes" on success or "message" on failure, and
 * that map is always serialized back as the response. The file helpers share topPath as the top of
 * the browsable tree.
 */
package com.rx.qreport.service;

import com.rx.qreport.dev.Category;
import com.rx.qreport.dev.Manager;
import com.rx.qreport.dev.Report;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.ModelReader;
import com.rx.qreport.model.ModelWriter;
import com.rx.util.DBUtil;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppletService extends HttpServlet{
	
    /**
     * Filled by init, so the file helpers depend on init having run before service.
     */
    String topPath = "";
    
	public void init() throws ServletException {
	    // Resolves report/ExcelFile inside the web application to a real disk path; it is the
	    // default directory and the upper bound for the "up" navigation.
	    topPath = this.getServletContext().getRealPath(
	    		File.separator+"report"+File.separator+"ExcelFile");

	}
	
	public void service(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
        ObjectInputStream in = new ObjectInputStream(request.getInputStream()) {
            // Resolves each class in the incoming stream by name, stripping any array prefix
            // first. For example, "[[Lcom.rx.qreport.dev.Report;" is checked as
            // "com.rx.qreport.dev.Report;". Names that keep one character after stripping are
            // primitive array codes such as "I" and pass through. Other names must start with
            // "java." or "com.rx.", or reading stops with InvalidClassException.
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName().replaceFirst("^\\[+L?", "");
                if (name.length() > 1 && !name.startsWith("java.") && !name.startsWith("com.rx."))
                    throw new InvalidClassException(desc.getName(), "不允许的类型");
                return super.resolveClass(desc);
            }
        };
        OutputStream output = response.getOutputStream();
        HashMap mapOut = new HashMap();
        HashMap map = null;
		try{
			// If reading or the cast fails, map stays null and only the message is sent back.
			map = (HashMap) in.readObject();
		}catch(Exception e){
			mapOut.put("message", "读取对象流错误\n"+e.getMessage());
		}
		if(map != null){
			// Commands are matched case-insensitively. A command that matches no branch returns an
			// empty reply with neither "ok" nor "message".
			String command = (String) map.get("command");
			if (command.equalsIgnoreCase("GetMetaData")) {
				String sql = (String) map.get("sql");
				List metaList = null;
				try {
					metaList = DBUtil.getMetaDataBySQL(sql);
					mapOut.put("MetaData", metaList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "获取字段列表失败！\n" + e.getMessage());
				}
			} else if (command.equalsIgnoreCase("ExecuteQuery")) {
				String sql = (String) map.get("sql");
				String[][] data = null;
				try {
					data = DBUtil.execQuery(sql, false);
					mapOut.put("Data", data);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "查询数据失败！\n" + e.getMessage());
				}
			} else if (command.equalsIgnoreCase("ExecuteQueryWithTitle")) {
				String sql = (String) map.get("sql");
				String[][] data = null;
				try {
					data = DBUtil.execQuery(sql, true);
					mapOut.put("Data", data);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "查询数据失败！\n" + e.getMessage());
				}
			} else if (command.equalsIgnoreCase("GetCategoryList")) {
				try {
					List categoryList = Manager.getCategoryList();
					mapOut.put("CategoryList", categoryList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "获取报表类别列表错误！\n" + e.getMessage());
				}
			}else if (command.equalsIgnoreCase("GetReportList")) {
				try {
					List reportList = Manager.getReportList();
					mapOut.put("ReportList", reportList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "获取报表列表错误！\n" + e.getMessage());
				}
			}else if (command.equalsIgnoreCase("GetReportList")) {
				try {
					List reportList = Manager.getReportList();
					mapOut.put("ReportList", reportList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "获取报表列表错误！\n" + e.getMessage());
				}
			} else if (command.equalsIgnoreCase("GetReportListByCategoryID")) {
				String categoryID = (String) map.get("categoryID");
				try {
					List reportList = Manager.getReportListByCategoryID(categoryID);
					mapOut.put("ReportList", reportList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "查询报表属性出错！\n" + e.getMessage());
				}
			}
			else if (command.equalsIgnoreCase("QueryReportByPath")) {
				String path = (String) map.get("path");
				try {
					Report report = Manager.getReportByPath(path);
					mapOut.put("report", report);
					List categoryList=Manager.getCategoryList();
					mapOut.put("categoryList", categoryList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "查询报表属性出错！\n" + e.getMessage());
				}
			}else if (command.equalsIgnoreCase("QueryReportByEntry")) {
				// Runs two separate try blocks, so the category list is still returned when the
				// report lookup fails. In that case the reply can carry both "ok" and the report
				// error message.
				String entry = (String) map.get("entry");
				
				try {
					Report report = Manager.getReportByEntry(entry);
					mapOut.put("report", report);
				
				} catch (Exception e) {
					mapOut.put("message", "查询报表属性出错！\n" + e.getMessage());
				}
				try {
					List categoryList=Manager.getCategoryList();
					mapOut.put("categoryList", categoryList);
					mapOut.put("ok", "Yes");
				} catch (Exception e) {
					mapOut.put("message", "查询报表类别出错！\n" + e.getMessage());
				}
			}
			else if(command.equalsIgnoreCase("SaveReport")){
				Report report =(Report)map.get("report");
				try{
					Manager.saveReport(report);
					mapOut.put("ok", "Yes");
				}catch(Exception e){
					mapOut.put("message", "发布报表出错！\n"+e.getMessage());
				}
				
			}else if(command.equalsIgnoreCase("DeleteReport")){
				String entry =(String) map.get("entry");
				try{
					// Builds a Report that has only its entry set, which is what the delete call
					// receives.
					Report report = new Report();
					report.setEntry(entry);
					Manager.deleteReport(report);
					mapOut.put("ok", "Yes");
				}catch(Exception e){
					mapOut.put("message", "删除报表出错！\n"+e.getMessage());
				}
			}
			else if(command.equalsIgnoreCase("SaveCategory")){
				Category category = (Category)map.get("category");
				try{
					Manager.saveCategory(category);	
					// Sends the category back after saving, with no "ok" key, so clients read
					// success from the returned "category".
					mapOut.put("category", category);
				}catch(Exception e){
					mapOut.put("message", "保存报表类别出错！\n"+e.getMessage());
				}
			}else if(command.equalsIgnoreCase("DeleteCategory")){
				Category category =(Category) map.get("category");
				try{					
					Manager.deleteCategory(category);					
					mapOut.put("ok", "Yes");
				}catch(Exception e){
					mapOut.put("message", "删除报表类别出错！\n"+e.getMessage());
				}
				
			}
			else if (command.equalsIgnoreCase("File")) {
				String fileDeal = (String) map.get("deal");
				String dirName = (String) map.get("dirName");
				String dirPath = (String) map.get("dirPath");
				// An empty dirPath means the top directory.
				if (dirPath.equals(""))
					dirPath = this.topPath;
				try {
					// Each deal value is tested separately, and only the matching helper runs. An
					// unknown deal still gets "ok" and "path".
					if (fileDeal.equalsIgnoreCase("list")) {
						ArrayList dirArray = new ArrayList();
						dirArray = getDirFiles(dirPath);
						mapOut.put("Data", dirArray);
					}

					if (fileDeal.equalsIgnoreCase("up")) {
						ArrayList dirArray = new ArrayList();
						dirArray = getUPDirFiles(dirName, dirPath);
						mapOut.put("Data", dirArray);
					}
					if (fileDeal.equalsIgnoreCase("down")) {
						ArrayList dirArray = new ArrayList();
						dirArray = getDownDirFiles(dirName, dirPath);

						mapOut.put("Data", dirArray);
					}
					if (fileDeal.equalsIgnoreCase("del")) {

						this.DeleteFile(dirPath + File.separator + dirName);
					}
					if (fileDeal.equalsIgnoreCase("new")) {
						String fileType = (String) map.get("fileType");
						this.CreateFile(dirName, fileType, dirPath);
					}
					if (fileDeal.equalsIgnoreCase("rename")) {
						String srcName = (String) map.get("srcName");
						String desName = (String) map.get("desName");
						this.ReNameFile(srcName, desName, dirPath);
					}
					if (fileDeal.equalsIgnoreCase("open")) {
						Model openModel = this.OpenFile(dirPath + File.separator + dirName);
						mapOut.put("Data", openModel);
					}
					if (fileDeal.equalsIgnoreCase("save")) {
						Model openModel = (Model) map.get("Data");
						String desName = (String) map.get("desName");
						this.SaveFile(openModel, desName, dirPath);
					}
					mapOut.put("ok", "Yes");
					// Echoes the directory actually used, for example topPath when the client sent
					// an empty path, so the client can keep track of its position.
					mapOut.put("path", dirPath);
				} catch (Exception e) {
					e.printStackTrace();
					mapOut.put("message", e.getMessage());
				}
			}
		}
        // Reached on every path, including a failed read, so the client always gets a map back.
        response.setContentType("application/octet-stream");
        ObjectOutputStream objOut = new ObjectOutputStream(output);
        objOut.writeObject(mapOut);

      
	}
	
	
	/**
	 * Lists one directory as String[3] entries of name, "File" or "Dir", and the listed path.
	 * Directories are inserted at index folderCount, so they stay ahead of files in their original
	 * order. For example, listing order [a.xls, d1, b.xls, d2] gives [d1, d2, a.xls, b.xls]. If
	 * the path is not a readable directory, the exception reaches the catch in service and becomes
	 * the reply message.
	 */
	private ArrayList getDirFiles(String filePath){
		
		ArrayList listFiles = new ArrayList();
		File theFile;
		theFile = new File(filePath);
		File[] fileList = theFile.listFiles();
		int folderCount = 0;
		for (int i = 0; i < fileList.length; i++) {
			
			String[]  fileProps = new String[3];
			fileProps[0]= fileList[i].getName();
			fileProps[2]=filePath;
			if(fileList[i].isFile()) {
					fileProps[1]="File";
				}
				else{
					// directories are kept ahead of files
					fileProps[1]="Dir";
					listFiles.add(folderCount, fileProps);
					folderCount += 1;
					continue;
				}

			listFiles.add(fileProps);
		}
		return listFiles;
	}
	
	private ArrayList  getUPDirFiles(String dirName, String filePath){
		ArrayList upFiles = new ArrayList();
		File theFile;
		theFile = new File(filePath);
		// Moves to the parent only when the path is longer than topPath. With topPath
		// "/w/report/ExcelFile", the path "/w/report/ExcelFile/a" becomes "/w/report/ExcelFile",
		// while topPath itself stays where it is.
		if(filePath.length()<=this.topPath.length()){
			theFile=theFile;
		}
		else {		
			theFile = theFile.getParentFile();
			// Cuts the string at its last separator so fileProps[2] names the parent, matching
			// getParentFile.
			filePath = filePath.substring(0,filePath.lastIndexOf(File.separator));
		}
		File[] fileList = theFile.listFiles();
		int folderCount = 0;
		for (int i = 0; i < fileList.length; i++) {
			
			String[]  fileProps = new String[3];
			fileProps[0]= fileList[i].getName();
			fileProps[2]=filePath;
			if(fileList[i].isFile()) {
					fileProps[1]="File";
				}
				else{
					fileProps[1]="Dir";
					upFiles.add(folderCount, fileProps);
					folderCount += 1;
					continue;
				}

			upFiles.add(fileProps);
		}
		return upFiles;
	}
	
	
	
	private ArrayList getDownDirFiles(String dirName,String filePath){
		ArrayList downFiles = new ArrayList();
		// Lists the child dirName and reports the child's path in each entry, so a later "up"
		// returns here.
		File theFile = new File(filePath+File.separator+dirName);
		File[] fileList = theFile.listFiles();
		filePath=filePath+File.separator+dirName;
		int folderCount = 0;
		for (int i = 0; i < fileList.length; i++) {
			
			String[]  fileProps = new String[3];
			fileProps[0]= fileList[i].getName();
			fileProps[2]=filePath;
			if(fileList[i].isFile()) {
					fileProps[1]="File";
				}
				else{
					fileProps[1]="Dir";
					downFiles.add(folderCount, fileProps);
					folderCount += 1;
					continue;
				}

			downFiles.add(fileProps);
		}
		return downFiles;
		
		
	}
	
	/**
	 * Deletes a directory by repeatedly removing its first remaining child until none are left,
	 * then deletes the directory itself. Any child that cannot be deleted raises the exception,
	 * which stops the loop.
	 */
	private void DeleteFile(String filePath)throws Exception{
		
		File file = new File(filePath);
		if(file.isDirectory()){
			while(file.listFiles().length>0){            
				File subFile = file.listFiles()[0];
				this.DeleteFile(subFile.getAbsolutePath());
			}
		}
		if(!file.delete())throw new Exception("删除文件"+filePath+"失败！");
		
	}
	private void ReNameFile(String srcName,String desName, String filePath)throws Exception { 
		
			 File srcFile = new File(filePath+File.separator+srcName);
			 File desFile = new File(filePath+File.separator+desName);
			// renameTo returns false on any failure, and every failure is reported with the
			// same-name message.
			if(!srcFile.renameTo(desFile))throw new Exception("无法重命名"+srcName+"，指定的文件与现有文件同名！"); 
	} 
	
	private Model OpenFile(String fileName)throws Exception {
		ModelReader sheet= new ModelReader();
		Model activeModel=null;
		try{
			// Any read failure is printed and rethrown as a message naming the file.
			sheet.read(fileName);
			activeModel=sheet.getModel();
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("打开文件"+fileName+"出错！");
		}
		return activeModel;	

	} 
	
	/**
	 * Before writing, deletes any old .bak and renames an existing target to .bak. If writing
	 * fails, removes the partial file and renames the backup back. The backup is deleted only
	 * after a successful write.
	 */
	public void SaveFile(Model iModel,String fileName, String filePath)throws Exception{
		File theFile = new File(filePath+File.separator+fileName);
		File bakFile = new File(filePath+File.separator+fileName+".bak");
		bakFile.delete();
		if(theFile.exists())theFile.renameTo(bakFile);
		try{
			ModelWriter writer = new ModelWriter(iModel,filePath+File.separator+fileName);
			writer.write();
		}catch(Exception e){
			e.printStackTrace();
			if(bakFile.exists()){theFile.delete();bakFile.renameTo(theFile);}
			throw new Exception("保存到文件"+fileName+"出错！");			
		}
		bakFile.delete();
	}
	
	private void CreateFile(String dirName, String fileType, String filePath)throws Exception {
		File theFile = new File(filePath+File.separator+dirName);
		// "File" creates an empty file, and any other fileType creates a directory. The boolean
		// results are not checked.
		if(fileType.equalsIgnoreCase("File")) theFile.createNewFile();
		else theFile.mkdir();	
		
	}

	
	
    public void destroy() {
	}

}
