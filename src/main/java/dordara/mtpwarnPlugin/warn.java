/*
 * Handles one warn command against an online player. Each player's warn count and reasons are kept
 * in a YAML file named after the player under plugins/MTPPlugin-Warn/warn. With only a name,
 * execute reports the stored count. With extra words, it records them as the reason and raises the
 * count through levelPlayerUP. If punishment is enabled, it then runs the configured ban command
 * once the count reaches warnlimit, or the per-level command from warnConfig.yml otherwise.
 * getLevel, addNewPlayer and levelPlayerUP each reload the player file, so every read sees the
 * last save.
 */
package dordara.mtpwarnPlugin;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;


import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class warn {
	
	MtpWarnCommand plugin;
	Command cmd;
	String[] args;
	Player player;
	Player target;
	/**
	 * Built in execute and written by levelPlayerUP, so execute must fill it before the level is
	 * raised.
	 */
	String grund = "";
	
	public warn(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin){
		this.cmd = cmd;
		this.args = args;
		this.player = player;	
		this.plugin = plugin;	
	}
	
    public boolean execute(){
        String mainPath = "Entries";
        int warnlimit = plugin.getConfig().getInt("Config.MtpWarn.warnlimit");
        
        /**OnlineCheck Player**/
        try {
        	// getPlayerExact gives null when nobody with exactly that name is online;
        	// target.isOnline() then throws the NullPointerException that the catch turns into the
        	// offline message.
        	target = player.getServer().getPlayerExact(args[0]);
        	if (!target.isOnline()) {
        		throw new NullPointerException();
        	}
        	player.sendMessage(ChatColor.LIGHT_PURPLE + target.getName() + " " + languageProperties.getMsg("on"));
        }
        catch (NullPointerException e) {	        
	        player.sendMessage(ChatColor.LIGHT_PURPLE + args[0] + " " + languageProperties.getMsg("off") + " "+ languageProperties.getMsg("w1"));
	        return true;
        }
        
        /**Info**/
        File warnPlayer = new File("plugins/MTPPlugin-Warn/warn", target.getName());
        YamlConfiguration.loadConfiguration(warnPlayer);
	        
        // With only a name the command is a read-only lookup; a missing file means no warns have
        // been recorded.
        if (args.length == 1) {
        	
        	if (!warnPlayer.exists()) {
        		player.sendMessage("§e" + target.getName() + " " + languageProperties.getMsg("w3"));
        		player.sendMessage(languageProperties.getMsg("w7") + " §e"+ warnlimit);
        		player.sendMessage(ChatColor.ITALIC + languageProperties.getMsg("w4"));
            	return true;
        	}
        	int level = getLevel(mainPath);	
        	player.sendMessage(languageProperties.getMsg("w6") + " §e"+ level++);
        	player.sendMessage(languageProperties.getMsg("w7") + " §e"+ warnlimit);
        	player.sendMessage(ChatColor.ITALIC + languageProperties.getMsg("w4"));
        	return true;
        }

        /**Grund**/
        for (int i=1; i < args.length; i++) {
        	grund = grund + args[i] + " ";
        }
        // The target is told the reason before anything is saved.
        target.sendMessage(languageProperties.getMsg("w5") + " §e" + grund + "§c(by "+player.getName()+"§c)");
        
        /**Init**/
        int level = getLevel(mainPath);
        try {
	        /**NewPlayer**/
	        if (level == 0) {
	       	 addNewPlayer(mainPath, target);
	       	 player.sendMessage(ChatColor.ITALIC + languageProperties.getMsg("w8") + " §e" + ChatColor.RED +target.getName());
	        }
	        
	        /**Warn Update**/
	        levelPlayerUP(mainPath, target);
	        
	        player.sendMessage(languageProperties.getMsg("w9") + " §e" + target.getName());
	        player.sendMessage(languageProperties.getMsg("w6") + " §e" + getLevel(mainPath));
	        player.sendMessage(languageProperties.getMsg("w7") + " §e"+ warnlimit);
	        target.sendMessage(languageProperties.getMsg("w10")+ " §e" + getLevel(mainPath));
	        
	        /**Punish Must true!**/
	        if (!plugin.getConfig().getBoolean("Config.MtpWarn.punish")) {
	       	 player.sendMessage(ChatColor.DARK_AQUA + languageProperties.getMsg("p1") + " " + ChatColor.ITALIC + languageProperties.getMsg("w11"));
	       	 return true;
	        }
	        	        
	        /**Acces warnConfig**/
	        File warnConfig = new File("plugins/MTPPlugin-Warn", "warnConfig.yml");
	        FileConfiguration warnConfigCfg = YamlConfiguration.loadConfiguration(warnConfig);

	        
	        /**Ban**/
	        if(getLevel(mainPath)>=warnlimit) {
	       	 if(plugin.getConfig().getBoolean("Config.MtpWarn.ban")) {
	       		 String bancommand = warnConfigCfg.getString("WarnBan").replace("%t", target.getName()).replace("%reason", grund).trim();//ERROR if not defalut
	       		 
					if (player.isOp()) {
						//Command
						player.chat(bancommand);
						
						player.sendMessage(ChatColor.ITALIC + target.getName() + " " + languageProperties.getMsg("PmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
						target.setBanned(true);
						target.kickPlayer(languageProperties.getMsg("TmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
						return true;
					}
					
					else { 
						//Command no OP
						player.setOp(true);
						try {
							player.chat(bancommand);
						
							player.sendMessage(ChatColor.ITALIC + target.getName() + " " + languageProperties.getMsg("PmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
							target.setBanned(true);
							target.kickPlayer(languageProperties.getMsg("TmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
						} finally {
							player.setOp(false);
						}
						return true;
					}
	        } 	 
	        	 else {
	        		 player.sendMessage(languageProperties.getMsg("w12")); return true;
	        	 }         
	     }
	        
	        /**Punish and Ban is right and reason is true! Continue!**/
	        //get Warn Command and messages for the current level
	        
	        String warn1 = "Warn" + getLevel(mainPath);      
	        String warncommand = warnConfigCfg.getString(warn1).replace("%t", target.getName()).trim();//ERROR if not defalut
	        String targetMsg = languageProperties.getMsg("Tmsg"+getLevel(mainPath)).replace("%p", player.getName()).replace("%t", target.getName());
	        String playerMsg = languageProperties.getMsg("Pmsg"+getLevel(mainPath)).replace("%p", player.getName()).replace("%t", target.getName());
	        
	        // Empty entries only produce a notice; the command and messages are still sent
	        // afterwards.
	        if ((targetMsg.length() == 0) | (playerMsg.length() == 0) | (warncommand.length() == 0)) {
	        	player.sendMessage("§cSyntax Error at Language File or warnConfig.yml !!");
	        	player.sendMessage("§cCheck Files !! (§aTmsg" + getLevel(mainPath) + ": or " + ("§aPmsg") + getLevel(mainPath) + ": or " + ("§aWarn") + warn1 + "§c)");
	        }
	        
	       // Unlike the ban branch, this command runs with the issuer's own permissions.
	       player.chat(warncommand);
           player.sendMessage(playerMsg);           
           target.sendMessage(targetMsg);           
        }          
	        catch (NullPointerException e) {
	        	player.sendMessage("§cSyntax Error at warnConfig.yml (Warn...) !!");
	       		player.sendMessage("warnPlayerSaveAll Error,Check Console");
	        	e.printStackTrace();
	        	return true;
	        }
        return true;      
    }
    
	/**
	 * Reads "Entries" from the file of the current target field, so target must be set before this
	 * is called.
	 */
	public int getLevel(String mainPath) {
		File warnPlayer = new File("plugins/MTPPlugin-Warn/warn", target.getName());
		FileConfiguration warnPlayerCfg = YamlConfiguration.loadConfiguration(warnPlayer);
		return  warnPlayerCfg.getInt(mainPath);		
	}
	
	/**
	 * Writes "Entries: 0" through the defaults mechanism so the player's file exists before the
	 * first increment.
	 */
	public void addNewPlayer(String mainPath, Player target) {
        File warnPlayer = new File("plugins/MTPPlugin-Warn/warn", target.getName());
        FileConfiguration warnPlayerCfg = YamlConfiguration.loadConfiguration(warnPlayer);
        warnPlayerCfg.addDefault(mainPath, 0);
        warnPlayerCfg.options().copyDefaults(true);
        
        try {
       	 warnPlayerCfg.save(warnPlayer);
        } catch (IOException e) {
       	 player.sendMessage("§cwarnPlayerSaveNew Error,Check Console");
       	 e.printStackTrace();
        }
	}
	
	/**
	 * Adds one to the level and stores the reason under "Entry <new level>" with the issuer's name
	 * and a dd.MM.yyyy. HH:mm:ss timestamp, e.g. level 1 becomes 2 under key "Entry 2". It also
	 * increments the plugin-wide Counter in the main config and saves both files.
	 */
	public void levelPlayerUP(String mainPath, Player target) {
		File warnPlayer = new File("plugins/MTPPlugin-Warn/warn", target.getName());
	    FileConfiguration warnPlayerCfg = YamlConfiguration.loadConfiguration(warnPlayer);
		Date date = new Date(System.currentTimeMillis());
	    DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");   
	    int counter = plugin.getConfig().getInt("Config.MtpWarn.Counter");
	    int level = getLevel(mainPath);
	    
	    level++;
	    counter++;
	    warnPlayerCfg.set(mainPath, level);
	    warnPlayerCfg.set("Entry " + level, grund + "(by " + player.getName()+ " " + dateFormat.format(date)+")");
	    warnPlayerCfg.options().copyDefaults(true);
	    
	    String path1 = "Config.MtpWarn.Counter";
	    plugin.getConfig().set(path1, counter);
	    plugin.getConfig().options().copyDefaults(true);
	    				
	    try {
	   	 warnPlayerCfg.save(warnPlayer);
	   	 plugin.saveConfig();
	    } catch (IOException e) {
	   	 player.sendMessage("§cwarnPlayerSave Error,Check Console");
	   	 e.printStackTrace();
	    }	    
	}
}
