package com.qualario.sw.pet.game.util;

/**
 * Loader of the game config xml from the server.
 */
public class XmlLoader {

	/**
	 * Told whether the server xml was loaded.
	 */
	public interface IXmlLoaderListener {
		void onLoadServerXml(boolean loadSuccess);
	}
}
