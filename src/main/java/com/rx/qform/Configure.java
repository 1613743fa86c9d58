/*
 * Static access point for three XML configuration documents (UI forms, database mappings and
 * element definitions) read from a conf directory next to the class-loader path. Each getter loads
 * on first use, and the lookup methods build query strings from the given id or name. A
 * single-node lookup that finds nothing throws an Exception naming the code; the list getters
 * return getNodeList's result as is.
 */
package com.rx.qform;

import com.rx.util.CommonUtil;
import com.rx.util.XML;

import java.io.File;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>描述: 配置文件</p>
 */

public class Configure {
    /**
     * These three documents are shared static state; load() reassigns all of them in one call.
     */
    private static XML formXML=null;
    private static XML mappingXML=null;
    private static XML elementXML=null;
    public Configure() {
    }

    public static XML getFormXML() throws Exception{
        // A null field here makes load() re-read all three files, replacing the other two
        // documents as well.
        if (formXML==null)load();
        return formXML;
    }
    public static XML getMappingXML() throws Exception{
        if (mappingXML==null) load();
        return mappingXML;
    }
    public static XML getElementXML() throws Exception{
        if (elementXML==null) load();
        return elementXML;
    }
    public static NodeList getUINamedNodeList(String id) throws Exception{
        XML xml=getFormXML();
        // Selects every descendant carrying a name attribute under the UI element with this id;
        // the id is placed as-is between single quotes.
        NodeList nl=xml.getNodeList("UI[@id='"+id+"']//*[@name]");
        if (nl==null)throw new Exception("错误的表单代码["+id+"]");
        return nl;
    }

    public static Node getUINode(String id) throws Exception{
        XML xml=getFormXML();
        Node node=xml.findNode("//UI[@id='"+id+"']");
        if (node==null)throw new Exception("错误的表单代码["+id+"]");
        return node;
    }


    public static NodeList getUINodeList() throws Exception{
        XML xml=getFormXML();
        NodeList nl = xml.getNodeList("UI");
        return nl;
    }
    public static Node getTagNode(String tagID) throws Exception{
        XML xml=getFormXML();
        Node node=xml.findNode("Tag[@id='"+tagID+"']");
        if (node==null)throw new Exception("错误的标签代码["+tagID+"]");
        return node;
    }

    public static NodeList getTagNodeList() throws Exception{
        XML xml=getFormXML();
        NodeList nl = xml.getNodeList("Tag");
        return nl;
    }
    public static Node getDBMappingNode(String id) throws Exception{
        XML xml=getMappingXML();
        // Mapping and Element lookups search the whole document ("//"), while the Tag lookup and
        // the list getters use relative paths.
        Node node=xml.findNode("//Mapping[@id='"+id+"']");
        if (node==null)throw new Exception("错误的映射代码["+id+"]");
        return node;
    }

    public static NodeList getDBMappingNodeList() throws Exception{
        XML xml=getMappingXML();
        NodeList nl = xml.getNodeList("Mapping");
        return nl;
    }
    public static Node getElementNode(String elementName) throws Exception{
        XML xml=getElementXML();
        Node node=xml.findNode("//Element[@name='"+elementName+"']");
        if (node==null)throw new Exception("错误的元素节点代码["+elementName+"]");
        return node;
    }
    public static Node getElementAttributeNode(String elementName, String attributeName) throws Exception{
        XML xml=getElementXML();
        // Finds the named Attribute child of the named Element; both names are inserted as-is
        // between single quotes.
        Node node=xml.findNode("//Element[@name='"+elementName+"']/Attribute[@name='"+attributeName+"']");
        if (node==null)throw new Exception("错误的元素属性名称["+elementName+","+attributeName+"]");
        return node;
    }
    public  static void load() throws Exception{
        String path = CommonUtil.getClassLoaderPath();
        File file=new File(CommonUtil.getClassLoaderPath());
        // Config files are looked up in a conf folder beside the class-loader path; if that path
        // were /app/classes, files would be read from /app/conf/.
        path=file.getParentFile().getAbsolutePath()+File.separator+"conf"+File.separator;
        try {
            formXML=new XML(path+"qform-ui.xml");
            mappingXML=new XML(path+"qform-mapping.xml");
            elementXML=new XML(path+"qform-element.xml");
        }
        catch (Exception ex) {
             // Only the message of the cause is kept. If a later file fails, the earlier fields
             // already hold their new documents, and any field still null triggers another load()
             // on its next getter call.
             throw new Exception("加载表单参数文件出错："+ex.getMessage());
         }
    }

}
