/*
 * Loads the plugin's chat message texts into two shared static property tables and looks them up
 * by key. The constructor checks the configured code against the enum constants. It then reads an
 * external file from the plugin's language folder, or the bundled resource of the same name if
 * that file is absent. The bundled resource also fills the fallback table. The static getMsg
 * methods then turn '&' colour codes into chat colours.
 */
package dordara.mtpwarnPlugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.bukkit.ChatColor;

public class languageProperties {
	
	/**
	 * A config value is accepted only when it equals one of these constant names exactly, case
	 * included.
	 */
	private enum giveLanguage{
		ger,
		eng,
		multi,
		fre;
	}
	
	public static Properties defaultLanguage = new Properties();
	/**
	 * Built with defaultLanguage as its defaults, so getProperty falls back to the bundled texts,
	 * while containsKey sees only this table's own entries.
	 */
	public static Properties language = new Properties (defaultLanguage);
	/**
	 * Set by the constructor before getFile and getResource run; both read it to choose between
	 * the requested code and the eng.properties fallback.
	 */
	boolean giveLanguageOkay;

	public languageProperties(String configLanguage) {

	    for (giveLanguage s : giveLanguage.values()) {
	    	if (configLanguage.equals(s.toString())) {
	    		giveLanguageOkay = true;
	    		break;
	    	}
	    }
	    
		
		/**erste Language FileImport**/
		File file = getFile(configLanguage);		
		if(!(file.exists())){

			// "string" in the template is replaced by the code, so "ger" requests
			// "/ger.properties"; true makes getResource log that the external file was missing.
			InputStream is = getResource(("/string.properties").replace("string", configLanguage), true);
			try {
				language.load(is); 
				is.close();
            }
	        catch (Exception e) {   
	            System.err.println("Interne Language File ERROR: " + e );  
	        }
		}
		else{			
			try {
	            //Externe Language Datei Einlesen
	            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
	            language.load(bis);
	            bis.close();
	        }   
	        catch (Exception e) {   
	            System.err.println("Externe Language File ERROR: " + e );  
	        }
		}
		
			/**FileImport Default Language für Fehler Translate**/
			InputStream is = getResource(("/string.properties").replace("string", configLanguage), false);
			try {
				defaultLanguage.load(is); 
				is.close();
				System.out.println(language.getProperty("load"));
	        }   
	        catch (Exception e) {   
	            System.err.println("Interne Default Language File ERROR: " + e );   
	        }
	}
	
	/**
	 * Returns a classpath stream for the given path when the code was valid, else for
	 * "/eng.properties"; the flag only controls the console notice.
	 */
	public InputStream getResource(String filename, boolean b) {
	    if (giveLanguageOkay) {
	    	if (b == true) {
	    		System.err.println("Externe " + filename + ".properties File not Found(config.yml): Load Interne "+ filename +".properties");
	    	}
	    	return this.getClass().getResourceAsStream(filename);
	    }    	    
    	if (b == true) {
    		System.err.println("Interne " + filename + ".properties not Found(config.yml): Load Interne eng.properties");	
    	}
    	return this.getClass().getResourceAsStream("/eng.properties");
    }
	
	/**
	 * Falls back to eng.properties for an unknown code, without checking that the returned file
	 * exists.
	 */
	public File getFile(String filename){
	    if (giveLanguageOkay) {
	    	return new File("plugins/MTPPlugin-Warn/language", filename + ".properties");
	    }
	    System.err.println("Externe " + filename + ".properties File not Found: Load Externe eng.properties(check config.yml)");
		return new File("plugins/MTPPlugin-Warn/language", "eng.properties");
	}
	
	public static String getMsg(String msg) {
		// Both tables are checked because a key found only in the defaults is still returned by
		// getProperty through the default chain.
		if (language.containsKey(msg) | defaultLanguage.containsKey(msg)) {		
			return ChatColor.translateAlternateColorCodes('&', language.getProperty(msg));
		}
		else{	
			return ChatColor.RED + "Language Translate ERROR ? " + ChatColor.GREEN + msg + "= " + ChatColor.RED + "not Found" ;
		}
    }
	
	/**
	 * An unknown msg makes defaultMsg a second key to look up, not literal text; if neither key
	 * exists the red error line is returned.
	 */
	public static String getMsg(String msg, String defaultMsg) {		
		if (language.containsKey(msg) | defaultLanguage.containsKey(msg)) {		
			return ChatColor.translateAlternateColorCodes('&', language.getProperty(msg, defaultMsg));
		}
		else {
			if (language.containsKey(defaultMsg) | defaultLanguage.containsKey(defaultMsg)) {		
				return ChatColor.translateAlternateColorCodes('&', language.getProperty(defaultMsg));
			}
			else{	
				return ChatColor.RED + "Language Translate ERROR ? " + ChatColor.GREEN + msg + "= " + ChatColor.RED + "not Found" ;
			}
		}
    }
}
