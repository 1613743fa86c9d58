package com.rx.qreport.designer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class ServeEntry {
	  /**
	   * Endpoint address shared by every call; it must be set before doService runs, since it is
	   * parsed into a URL on each call.
	   */
	  public static String url;
	  
	  /**
	   * Sends mapIn to the endpoint as one serialized object and returns the single HashMap the
	   * response deserializes to.
	   */
	  public static HashMap doService(HashMap mapIn) throws Exception {
	    HashMap mapOut = null;
	    ObjectInputStream in = null;
	    ObjectOutputStream out = null;
	    try {
	      URL destURL = new URL(url);
	      URLConnection conn = destURL.openConnection();
	      conn.setDoOutput(true);
	      conn.setDoInput(true);
	      conn.setUseCaches(false);

	      out = new ObjectOutputStream(new BufferedOutputStream(conn.
	          getOutputStream()));
	      out.writeObject(mapIn);
	      out.flush();
	      // The request body is written and closed before getInputStream is called, so the whole
	      // request is out before the response is read.
	      out.close();

	      // 只接受java.与com.rx.下的类型, 与服务端读请求时相同
	      in = new ObjectInputStream(new BufferedInputStream(conn.
	          getInputStream())) {
	        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	          // Strips leading array brackets and an L, so "[[Ljava.lang.String;" is checked as
	          // "java.lang.String;" and primitive arrays like "[I" leave one letter, which the
	          // length test lets through.
	          String name = desc.getName().replaceFirst("^\\[+L?", "");
	          if (name.length() > 1 && !name.startsWith("java.") && !name.startsWith("com.rx."))
	            throw new InvalidClassException(desc.getName(), "不允许的类型");
	          return super.resolveClass(desc);
	        }
	      };
	      mapOut = (HashMap) in.readObject();
	      in.close();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	      // The failure is printed, then rethrown unchanged to the caller.
	      throw e;
	    }
	    finally {
	      try {
	        out.close();
	      }
	      catch (Exception e) {}
	      try {
	        in.close();
	      }
	      catch (Exception e) {}
	    }
	    return mapOut;
	  }

}
