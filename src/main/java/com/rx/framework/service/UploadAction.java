/*
 * Handles a multipart upload request by parsing it with Commons FileUpload into the web root's
 * srcrm/file directory. The whole request is rejected if it is too large or holds too many files.
 * Each remaining file name is then checked for leaving that directory and for denied extensions
 * before the file is written there. Name, size and text content of each accepted file go to the
 * request as a list of maps for the "success" view. Any rejection sets "upload.error" and forwards
 * to "failure".
 */
package com.rx.framework.service;

import com.rx.framework.action.BaseAction;
import com.rx.framework.action.BaseForm;
import com.rx.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase.SizeLimitExceededException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 文件上传处理类
 */
public class UploadAction extends BaseAction {
	// Constant Defination
	private static final String UPLOAD_FILE_SAVE_PATH = "C:\\temp";
	/**
	 * Items larger than 10240 bytes go to temporary files in the repository directory instead of
	 * memory.
	 */
	private static final int UPLOAD_MEM_SIZE_THRESHOLD = 10240; // 内存缓存区大小
	/**
	 * 10485760 is 10 × 1024 × 1024 bytes, and setSizeMax applies it to the whole request, so the
	 * sum of all parts is limited rather than each file.
	 */
	private static final long UPLOAD_FILE_SIZE_MAX = 10485760; // 上传文件的最大值,byte单位
	private static final int UPLOAD_FILE_COUNT_MAX = 5; // 可以上传文件的个数
	
	public ActionForward execute(ActionMapping mapping, BaseForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DiskFileItemFactory factory = new DiskFileItemFactory(); // 为该请求创建一个DiskFileItemFactory 对象，通过它来解析请求
		
		// Create the directory if it doesn't exist.
		File path = new File(CommonUtil.getWebRootPath(), "srcrm" + File.separator + "file"); 
		if (!path.exists()) {
			path.mkdirs();
		}

		factory.setRepository(path); // 设置存放临时文件的目录
		factory.setSizeThreshold(UPLOAD_MEM_SIZE_THRESHOLD); // 内存缓存区大小

		ServletFileUpload upload = new ServletFileUpload(factory); // 用以上工厂实例化上传组件

		// 设置最大上传尺寸
		upload.setSizeMax(UPLOAD_FILE_SIZE_MAX);

		List fileItems = null; // 为取得上传的文件,建立一个List来存放所有的FileItems对象
		try {
			fileItems = upload.parseRequest(request);
		} catch (SizeLimitExceededException se) { // 文件大小超出限制
			request.setAttribute("upload.error", se.getMessage());
			return mapping.findForward("failure");
		}
		
		// 上传文件的个数超过限制
		int uploadFileCount = getUploadFileCount(fileItems);
		// The count is taken before the loop, so a request with six non-blank file fields fails
		// here with nothing saved.
		if (uploadFileCount > UPLOAD_FILE_COUNT_MAX) {
			request.setAttribute("upload.error", "上传的文件个数已经超过限制!");
			return mapping.findForward("failure");
		}		
		
		/**** 下面的代码将演示如何获取上传文件的各个属性 ****/
		String[] deniedFileType = {".exe", ".com", ".cgi", ".jsp", ".jspx", ".jspf", ".xsp"};
		
		// Greedy .* makes group 1 the text after the last slash or backslash, e.g. "C:\docs\a.txt"
		// gives "a.txt".
		String regex = ".*[\\\\/](.+)$";
		Pattern p = Pattern.compile(regex);
		List fileInfoList = new ArrayList();
		// 取得所有上传文件. 
		Iterator iter = fileItems.iterator(); // 产生一个FileItems的遍历器
		while (iter.hasNext()) {
			FileItem item = (FileItem) iter.next();

			if (!item.isFormField()) { // 忽略简单form字段而不是上传域的文件域(<input type="text" />等)
				String name = item.getName(); // 取得上传文件的文件名
				long size = item.getSize(); // 取得上传文件的大小				

				// 处理没有上传文件
				if (name == null || ("".equals(name) && size == 0))
					continue;
				
				// 判断文件类型
				Matcher m = p.matcher(name) ;
				boolean result = m.find(); 
				// 去掉客户端路径, 没有路径时直接使用文件名
				String fileName = result ? m.group(1) : name;
				File targetFile = new File(path, fileName);
				// The canonical form resolves "." and "..", so a name of ".." resolves to the
				// srcrm directory, whose parent is not path, and is rejected.
				File targetDir = targetFile.getCanonicalFile().getParentFile();
				if (targetDir == null || !targetDir.equals(path.getCanonicalFile())) {
					request.setAttribute("upload.error", "上传的文件名不合法!");
					return mapping.findForward("failure");
				}
				// Lower-cases with a fixed locale and strips trailing dots and spaces before the
				// suffix test, so "Run.JSP. " becomes "run.jsp" and matches ".jsp".
				String checkName = fileName.toLowerCase(Locale.ENGLISH).replaceAll("[.\\s]+$", "");
				for (int i = 0; i < deniedFileType.length; i++) {
					if (checkName.endsWith(deniedFileType[i])) {
						request.setAttribute("upload.error", "上传的文件类型不支持!");
						return mapping.findForward("failure");
					}
				}
				
				Map map = new HashMap();
				map.put("name", name);
				map.put("size", new StringBuffer(String.valueOf(size)).append(" bytes").toString());
				// The stored content is the file's bytes decoded with the platform default
				// charset.
				map.put("content", new String(item.get()));
				fileInfoList.add(map);
				
				// 保存文件在指定目录内								
				item.write(targetFile);
			} else {
				if ("txtName".equals(item.getFieldName())) {
					System.out.println(item.getString());
				}
			}
		}
		
		request.setAttribute("upload.fileInfoList", fileInfoList);
		
		return mapping.findForward("success");
	}

	
	/**
	 * 得到上传文件的个数
	 * 
	 * @param fileItems
	 * @return
	 */
	private int getUploadFileCount(List fileItems) {
		// Counts a file field when it has a non-empty name or a nonzero size, so a blank field
		// with an empty name and zero size is not counted.
		int count = 0;
		// 取得所有上传文件.		
		Iterator iter = fileItems.iterator(); // 产生一个FileItems的遍历器
		while (iter.hasNext()) {
			FileItem item = (FileItem) iter.next();

			if (!item.isFormField()) { // 忽略简单form字段而不是上传域的文件域(<input type="text" />等)
				String name = item.getName(); // 取得上传文件的文件名
				long size = item.getSize(); // 取得上传文件的大小				

				// 处理没有上传文件
				if ((name != null && !"".equals(name)) || size != 0) 
					count++;
			}		
		}
		
		return count; 
	}
}
