/*
 * Enforces temporary bans at login and, on join, shows each player their warning count. The login
 * handler reads an end time from the shared MtpWarnCommand.allStop map. It kicks the player while
 * that time lies in the future and drops the entry once it has passed. The join handler picks its
 * data source from the config: a per-player YAML file when MySQL is off, or getWarnPlayer when
 * MySQL is on and plugin.conMySQL is set. It then shows the count as a chat line or as a sidebar
 * scoreboard that a delayed task hides again. getWarnPlayer passes the count back through the
 * warns field, so it must run before that field is read.
 */
package dordara.mtpwarnPlugin.AllListener;

import dordara.mtpwarnPlugin.MtpWarnCommand;
import dordara.mtpwarnPlugin.MySQL;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class MtpPlayerJoinListener implements Listener 
{
	public MtpWarnCommand plugin;
	
	public MtpPlayerJoinListener(MtpWarnCommand plugin)
	{
		this.plugin = plugin; 
		// Creating the listener is all it takes to hook it into the server's events, because it
		// registers itself here.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	//Kicks players on login while their temp ban is still running, clears expired temp bans
	@EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerLogin(PlayerLoginEvent event)
	{

		Player eventPlayer = event.getPlayer();
		// Temp bans are kept in allStop under the player name plus the suffix tempBan, holding the
		// ban end as epoch milliseconds.
		if(MtpWarnCommand.allStop.containsKey(eventPlayer.getName()+"tempBan")) 
		{
			Date newdate = new Date(System.currentTimeMillis());
			Long oldTime = MtpWarnCommand.allStop.get(eventPlayer.getName()+"tempBan");
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
		    Date olddate = new Date(oldTime);
		    // Only a time strictly past the end lifts the ban: with an end of 5000 and a current
		    // time of 5000 the player is still kicked, while at 5001 the entry is removed and the
		    // login goes ahead.
		    if(newdate.getTime() > olddate.getTime())
		    {
		    	MtpWarnCommand.allStop.remove(eventPlayer.getName()+"tempBan");
		    }else
		    {
		    	// KICK_OTHER refuses the login, and the message shows the end time in the
		    	// dd.MM.yyyy. HH:mm:ss pattern.
		    	event.setResult(PlayerLoginEvent.Result.KICK_OTHER);          
		    	event.setKickMessage("§cYou have TempBan §a(End: "+dateFormat.format(olddate)+"§a)");	
		    }		  
		}
	}
	
	/**
	 * Warning count of the last player found by getWarnPlayer. This one listener handles every
	 * join, so the value is shared across them, and it is read only in the MySQL branch after
	 * getWarnPlayer has set it.
	 */
	int warns = 0;
	@EventHandler
	public void warnPlayerJoinMessage(PlayerJoinEvent event)
	{
		final Player eventPlayer = event.getPlayer();
		// File branch: runs only when join info is on and MySQL is off. Every path inside ends
		// with return, so the MySQL branch below is never reached from here.
		if(plugin.getConfig().getBoolean("Config.MtpWarn.JoinInfo") && !plugin.getConfig().getBoolean("Config.MySQL.USE_MYSQL") )
		{
			// Each player's warnings sit in a file named after the player in the warn folder. A
			// missing file means the player has no warnings and is shown 0.
			File warnPlayer = new File("plugins/MTPPlugin-Warn/warn",eventPlayer.getName());
			FileConfiguration warnPlayerCfg = YamlConfiguration.loadConfiguration(warnPlayer);
			PluginDescriptionFile descFile = plugin.getDescription();			
			
			if(plugin.getConfig().getBoolean("Config.MtpWarn.JoinInfoScoreboard"))
			{
	            ScoreboardManager manager = Bukkit.getScoreboardManager();
	            Scoreboard board = manager.getNewScoreboard();
	            // The board is brand new, so this lookup finds nothing and the objective is
	            // registered on the next lines.
	            Objective obj =  board.getObjective("mtpplugin-warn");
	            
	            if(obj == null){
		            obj = board.registerNewObjective("mtpplugin-warn", "mtpwarn");
	            }
	            
	            obj.setDisplaySlot(DisplaySlot.SIDEBAR);
	            
	            // Counter is the server-wide warning total from the config, shown beside the
	            // player's own count.
	            int counter = plugin.getConfig().getInt("Config.MtpWarn.Counter");
	            
	            if(!warnPlayer.exists())
	            {
		            obj.setDisplayName(languageProperties.getMsg("m1") + " " + descFile.getVersion() + " " + ChatColor.GREEN +"Info");
		            obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN +"Warnings Total")).setScore(counter);
		            obj.getScore(Bukkit.getOfflinePlayer(ChatColor.RED +"Your Warnings")).setScore(0);
		            event.getPlayer().setScoreboard(board);	            	
	            }else
	            {
	            	String mainPath = "Entries";
	            	// Entries holds the player's warning count; if the key is absent, getInt
	            	// yields 0.
	            	int level = warnPlayerCfg.getInt(mainPath);
	            	
	    	        obj.setDisplayName(languageProperties.getMsg("m1") + " " + descFile.getVersion() + " " + ChatColor.GREEN +"Info");
	    	        obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN +"Warnings Total")).setScore(counter);
	    	        obj.getScore(Bukkit.getOfflinePlayer(ChatColor.RED +"Your Warnings")).setScore(level);
	    	        event.getPlayer().setScoreboard(board);
	            }

				try
				{
					// The sidebar is hidden after 300 * 2 = 600 ticks, about 30 seconds at the
					// normal 20 ticks per second. The task runs on the main server thread and
					// skips players who have left.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
					{
						@Override
						public void run()
						{
							if (eventPlayer.isOnline()) 
							{
								// Clears the sidebar slot of the board the player has at that
								// moment, reached through the objective registered above.
								eventPlayer.getScoreboard().getObjective("mtpplugin-warn").getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
							}
						}
					}, 300 * 2L);
				}catch (Exception npe)
				{
					eventPlayer.sendMessage("ScoreBoard Delete Error,Check Console");
				}

				// Returning here stops the chat message below from also being sent when the
				// scoreboard is used.
				return;
			}
			if(!warnPlayer.exists()){
				eventPlayer.sendMessage(languageProperties.getMsg("m1") + " " + descFile.getVersion() +" "+ languageProperties.getMsg("w10") + " §e 0");
				return;
			}
			String mainPath = "Entries";
			int level = warnPlayerCfg.getInt(mainPath);
			eventPlayer.sendMessage(languageProperties.getMsg("m1") + " " + descFile.getVersion() +" "+ languageProperties.getMsg("w10") + " §e" + level);
			return;
		}
		// MySQL branch: needs join info, USE_MYSQL and the conMySQL flag. If conMySQL is false,
		// nothing is shown at all.
		if(plugin.getConfig().getBoolean("Config.MtpWarn.JoinInfo") && plugin.getConfig().getBoolean("Config.MySQL.USE_MYSQL") && plugin.conMySQL)
		{
			PluginDescriptionFile descFile = plugin.getDescription();
			// Must run before warns is read below, because it stores the count in that field. A
			// null result means there is no row for this player.
			String warnplayer = getWarnPlayer(eventPlayer.getName());
			if(plugin.getConfig().getBoolean("Config.MtpWarn.JoinInfoScoreboard"))
			{
	            ScoreboardManager manager = Bukkit.getScoreboardManager();
	            Scoreboard board = manager.getNewScoreboard();
	            Objective obj =  board.getObjective("mtplugin-warn");
	            
	            if(obj == null){
		            obj = board.registerNewObjective("mtpplugin-warn", "dummy");
	            }
	            
	            obj.setDisplaySlot(DisplaySlot.SIDEBAR);
	            
	            int counter = plugin.getConfig().getInt("Config.MtpWarn.Counter");
	            
	            if(warnplayer == null)
	            {
		            obj.setDisplayName(languageProperties.getMsg("m1") + " " + descFile.getVersion() +" " + ChatColor.GREEN +"Info");
		            obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN +"Warnings Total")).setScore(counter);
		            obj.getScore(Bukkit.getOfflinePlayer(ChatColor.RED +"Your Warnings")).setScore(0);
		            event.getPlayer().setScoreboard(board);	            	
	            }else
	            {	            	
	    	        obj.setDisplayName(languageProperties.getMsg("m1") + " " + descFile.getVersion() +" " + ChatColor.GREEN +"Info");
	    	        obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN +"Warnings Total")).setScore(counter);
	    	        // warns was just set by getWarnPlayer for this player, since a non-null result
	    	        // means a row was found.
	    	        obj.getScore(Bukkit.getOfflinePlayer(ChatColor.RED +"Your Warnings")).setScore(warns);
	    	        event.getPlayer().setScoreboard(board);
	            }
				try
				{
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
					{
						@Override
						public void run()
						{
							if (eventPlayer.isOnline()) 
							{
								eventPlayer.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
							}
						}
					}, 300 * 2L);
				}catch (NullPointerException npe)
				{
					eventPlayer.sendMessage("ScoreBoard Delete Error,Check Console");
				}

				return;
			}
			if(warnplayer == null)
			{
				eventPlayer.sendMessage(languageProperties.getMsg("m1") + " " + descFile.getVersion() +" " + languageProperties.getMsg("w10") + " §e 0");
				return;
			}
			eventPlayer.sendMessage(languageProperties.getMsg("m1") + " " + descFile.getVersion() +" " + languageProperties.getMsg("w10") + " §e" + warns);
			return;
		}
	}
	
	
	/**
	 * Looks up the player's rows in warndb and returns the player name from the first matching
	 * row, or null when there is none. As a side effect it stores the warns column of the last
	 * matching row in the warns field.
	 */
	public String getWarnPlayer(String player)
	{
		MySQL sql = plugin.getMySQL();
		Connection conn = sql.getConnection();
		ResultSet rs = null;
		PreparedStatement st = null;
		String warnplayer = null;
		  
			try 
			{
				st = conn.prepareStatement("SELECT * FROM warndb WHERE player=?");

				st.setString(1, player);
				rs = st.executeQuery();
				// Moving to the last row makes getRow the row count, so zero means no match; the
				// cursor then goes back to the first row to read the name.
				rs.last();
				if(rs.getRow() != 0)
				{
					warns = rs.getInt("warns");
					rs.first();
					warnplayer = rs.getString("player");
				}
				
		} catch (SQLException e) 
		{
			// On a database error the result is still null, because the name is the last value
			// read in the try, so the caller treats the player as having no warnings.
			return warnplayer;
		}finally {
			// finally closes the result set and statement on every path, including the early
			// return in the catch.
			sql.closeRessources(rs, st, null);
		}
		return warnplayer;
	}
}
