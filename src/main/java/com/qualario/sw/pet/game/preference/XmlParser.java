/*
 * Reads the game configuration XML, whose root element is gameConfig, and turns its sections into
 * string maps and game objects. getDoc and fileToNodeList parse a File with a factory from
 * newSafeFactory and wrap any parse failure in IllegalArgumentException. getRootNode, getVersion,
 * getForceUpdate and getConfigNodeList all parse the file again on every call. The section parsers
 * take an already located node and walk its child elements, passing localized text to getStr and
 * effect lists to getProperti and getProperty; UserConfig.initialize feeds its node to
 * getUserConfigMap.
 */
package com.qualario.sw.pet.game.preference;

import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.item.ItemUseType;
import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.nature.NatureType;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.property.PropExc;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.res.Str;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {
	
	// Define
	public static final String ROOT_NODE 				= "gameConfig";
	/**
	 * Attributes of the root element, read by getVersion and getForceUpdate.
	 */
	public static final String VERSION_ATTR 			= "version";
	public static final String FORCE_UPDATE_ATTR 	= "forceUpdate";
	
	// Config
	public enum NODE_NAME{
		/**
		 * Each constant pairs the tag name of a section under the root with a fixed index,
		 * returned by getName and getItemIdx.
		 */
		PETCONFIG_NODE("petConfig",			1),
		ITEMCONFIG_NODE("itemConfig",		3),
		NATURECONFIG_NODE("natureConfig", 	5),
		USERCONFIG_NODE("userConfig",		7),
		;
		
		private String name;
		private int itemIdx;
		NODE_NAME(String name, int itemIdx){
			this.name = name;
			this.itemIdx = itemIdx;
		}
		public String getName() { return name; }
		public int getItemIdx()	{ return itemIdx; }
	}
	
		
	/**
	 * The methods of this class take a File and do not open these paths themselves.
	 */
	public static final String ASSET_XML_PATH = "configXmlLocal/gameConfig.xml";
	public static final String LOCAL_XML_INTERNAL_SAVE_PATH = "gameConfigLocal.xml";
	public static final String SERVER_XML_INTERNAL_SAVE_PATH = "gameConfigServer.xml";
	
	/**
	 * Stays null if building the URL in the static block below throws.
	 */
	public static URL SERVER_XML_URL;
	
	static {
		try {
			SERVER_XML_URL = new URL("http://203.0.113.201/redmine/config/dgi/gameConfig.xml");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	// Factory that does not resolve external entities or DTDs
	private static DocumentBuilderFactory newSafeFactory(){
		DocumentBuilderFactory docBuildFact = DocumentBuilderFactory.newInstance();
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		// setFeature throws for a feature the parser implementation doesn't support; the empty
		// catch skips that feature and moves on, so a factory is returned with whichever features
		// were accepted.
		for(String feature : features){
			try{
				docBuildFact.setFeature(feature, false);
			} catch (Exception e){
			}
		}
		return docBuildFact;
	}
	
	/**
	 * Parses the File object directly and returns every gameConfig element, which is an empty list
	 * if there is none.
	 */
	public static NodeList fileToNodeList(File xml){
		DocumentBuilderFactory docBuildFact = newSafeFactory();
		Document doc = null;
		try {
			DocumentBuilder docBuild = docBuildFact.newDocumentBuilder();
			doc = docBuild.parse(xml);
			// normalize merges adjacent text nodes, so the later child walks and getTextContent
			// calls see one text node per run of text.
			doc.getDocumentElement().normalize();
		} catch (Exception e) {
			// a missing or malformed file fails here, with its cause
			throw new IllegalArgumentException("unreadable config " + xml, e);
		}
		return doc.getElementsByTagName(ROOT_NODE);
	}
	
	public static String getVersion(File xml){
		Node node = getRootNode(xml);
		// Throws NullPointerException if the file has no gameConfig element or the root lacks a
		// version attribute.
		return node.getAttributes().getNamedItem(VERSION_ATTR).getNodeValue();
	}
	
	public static boolean getForceUpdate(File xml){
		Node node = getRootNode(xml);
		// Only the exact lowercase value "true" yields true; "TRUE" or "yes" give false, and a
		// missing attribute throws NullPointerException.
		return node.getAttributes().getNamedItem(FORCE_UPDATE_ATTR).getNodeValue().equals("true");
	}
	
	public static Node getRootNode(File xml){
		// item(0) takes the first gameConfig element and is null when there is none.
		return getDoc(xml).getElementsByTagName(ROOT_NODE).item(0);
	}

	public static NodeList getConfigNodeList(File xml){
		NodeList nodeList = null;
		try{
			nodeList = getDoc(xml).getElementsByTagName(ROOT_NODE).item(0).getChildNodes();
		} catch (Exception e){
		}
		return nodeList;
	}
	
	public static Document getDoc(File xml){
		DocumentBuilderFactory docBuildFact = newSafeFactory();
		Document doc = null;
		try {
			DocumentBuilder docBuild = docBuildFact.newDocumentBuilder();
			// Converts the File to a file: URI string and parses that as the document's system ID.
			doc = docBuild.parse(xml.toURI().toString());
			doc.getDocumentElement().normalize();
		} catch (Exception e) {
			// a missing or malformed file fails here, with its cause
			throw new IllegalArgumentException("unreadable config " + xml, e);
		}
		return doc;
	}
	// Config parser
	public static Map<String, String> getPetConfigMap(Node node){
		Map<String, String> map = new HashMap<String, String>();
		NodeList childs = node.getChildNodes();
		int max = childs.getLength();
		for(int i = 0 ; i < max ; i++ ){
			Node n = childs.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE){
				NodeList childSub = n.getChildNodes();
				int subMax = childSub.getLength();
				for(int k = 0 ; k < subMax ; k++ ){
					Node sub = childSub.item(k);
					if(sub.getNodeType() == Node.ELEMENT_NODE){
						String sn = sub.getNodeName();
						map.put(sn, sub.getTextContent());
					}
				}
			}
		}
		return map;
	}

	// Item parser
	public static List<Item> getItems(Node node){
		List<Item> data = new ArrayList<Item>();
		NodeList childs = node.getChildNodes();
		int max = childs.getLength();
		for(int i = 0 ; i < max ; i++ ){
			Node n = childs.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE){
				Item item = new Item();
				NodeList childSub = n.getChildNodes();
				int subMax = childSub.getLength();
				for(int k = 0 ; k < subMax ; k++ ){
					Node sub = childSub.item(k);
					if(sub.getNodeType() == Node.ELEMENT_NODE){
						String subNodeName = sub.getNodeName();
						if(subNodeName.equals("idx")){
							item.setIdx(Integer.parseInt(sub.getTextContent()));
						}else if(subNodeName.equals("itemUseType")){
							// valueOf needs the exact, case-sensitive constant name; otherwise it
							// throws IllegalArgumentException and the whole list is lost.
							item.setItemUseType(ItemUseType.valueOf(sub.getTextContent()));
						}else if(subNodeName.equals("petReact")){
							item.setPetReact(PetReact.valueOf(sub.getTextContent()));
						}else if(subNodeName.equals("isAllowMultiple")){
							// parseBoolean returns true only for "true" in any letter case, and
							// false for anything else, including empty text.
							item.setIsAllowMultiple(Boolean.parseBoolean(sub.getTextContent()));
						}else if(subNodeName.equals("imgName")){
							item.setImgName(sub.getTextContent());
						}else if(subNodeName.equals("name")){
							item.setName(getStr(sub));
						}else if(subNodeName.equals("descript")){
							item.setDescript(getStr(sub));
						}else if(subNodeName.equals("eggPrice")){
							// The eggPrice tag is the one that sets the coin price.
							item.setCoinPrice(Integer.parseInt(sub.getTextContent()));
						}else if(subNodeName.equals("dollarPrice")){
							item.setDollarPrice(Float.parseFloat(sub.getTextContent()));
						}else if(subNodeName.equals("properti")){
							item.setProperti(getProperti(sub));
						}
					}
				}
				data.add(item);
			}
		}
		return data;
	}
	
	/**
	 * Same walk as getItems, but for Nature, with natureType and iconName and without prices or
	 * petReact.
	 */
	public static List<Nature> getNatures(Node node){
		List<Nature> data = new ArrayList<Nature>();
		NodeList childs = node.getChildNodes();
		int max = childs.getLength();
		for(int i = 0 ; i < max ; i++ ){
			Node n = childs.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE){
				Nature nature = new Nature();
				NodeList childSub = n.getChildNodes();
				int subMax = childSub.getLength();
				for(int k = 0 ; k < subMax ; k++ ){
					Node sub = childSub.item(k);
					if(sub.getNodeType() == Node.ELEMENT_NODE){
						String subNodeName = sub.getNodeName();
						if(subNodeName.equals("idx")){
							nature.setIdx(Integer.parseInt(sub.getTextContent()));
						}else if(subNodeName.equals("natureType")){
							nature.setNatureType(NatureType.valueOf(sub.getTextContent()));
						}else if(subNodeName.equals("isAllowMultiple")){
							nature.setIsAllowMultiple(Boolean.parseBoolean(sub.getTextContent()));
						}else if(subNodeName.equals("imgName")){
							nature.setImgName(sub.getTextContent());
						}else if(subNodeName.equals("iconName")){
							nature.setIconName(sub.getTextContent());
						}else if(subNodeName.equals("name")){
							nature.setName(getStr(sub));
						}else if(subNodeName.equals("descript")){
							nature.setDescript(getStr(sub));
						}else if(subNodeName.equals("properti")){
							nature.setProperti(getProperti(sub));
						}
					}
				}
				data.add(nature);
			}
		}
		return data;
	}

	/**
	 * Reads one level only: <userConfig><DEFAULT_COINS>500</DEFAULT_COINS></userConfig> gives
	 * {DEFAULT_COINS→"500"}. getTextContent keeps any surrounding whitespace, which a later
	 * parseInt won't accept.
	 */
	public static Map<String, String> getUserConfigMap(Node node){
		Map<String, String> map = new HashMap<String, String>();
		NodeList childs = node.getChildNodes();
		int max = childs.getLength();
		for(int i = 0 ; i < max ; i++ ){
			Node n = childs.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE){
				map.put(n.getNodeName(), n.getTextContent());
			}
		}
		return map;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//                                                                                        ETC
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static Str getStr(Node node){
		NodeList subs = node.getChildNodes();
		int max = subs.getLength();
		Str str = Str.create("");
		for(int k = 0 ; k < max ; k++ ){
			Node sub = subs.item(k);
			String subNodeName = sub.getNodeName();
			if(sub.getNodeType() == Node.ELEMENT_NODE){
				if(subNodeName.equals("ENGLISH")){
					str.addString(Locale.ENGLISH, sub.getTextContent());
				}else if(subNodeName.equals("KOREA")){
					str.addString(Locale.KOREA, sub.getTextContent());
				}
			}
		}
		return str;
	}
	
	/**
	 * Collects only the <property> children, in document order; an empty or unmatched node gives
	 * an empty list.
	 */
	public static List<Property> getProperti(Node node){
		List<Property> properti = new ArrayList<Property>();
		NodeList subs = node.getChildNodes();
		int max = subs.getLength();
		for(int k = 0 ; k < max ; k++ ){
			Node sub = subs.item(k);
			String subNodeName = sub.getNodeName();
			if(sub.getNodeType() == Node.ELEMENT_NODE){
				if(subNodeName.equals("property")){
					properti.add(getProperty(sub));
				}
			}
		}
		return properti;
	}
	
	public static Property getProperty(Node node){
		Property property = new Property();
		NodeList subs = node.getChildNodes();
		int max = subs.getLength();
		for(int k = 0 ; k < max ; k++ ){
			Node sub = subs.item(k);
			String subNodeName = sub.getNodeName();
			if(sub.getNodeType() == Node.ELEMENT_NODE){
				if(subNodeName.equals("propExc")){
					// If propExc is absent, the Property keeps whatever its constructor set; an
					// unknown name throws IllegalArgumentException.
					property.setPropExc(PropExc.valueOf(sub.getTextContent()));
				}else if(subNodeName.equals("v1")){
					// For an element, getTextContent returns a string, so an empty <v1/> still
					// sets the value, as "".
					if(sub.getTextContent() != null) property.setValue1(sub.getTextContent());
				}else if(subNodeName.equals("v2")){
					if(sub.getTextContent() != null) property.setValue2(sub.getTextContent());
				}
			}
		}
		return property;
	}
}
