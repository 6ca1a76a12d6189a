/*
 * Handles the buildstop subcommand, putting an online player under a build stop that lasts a given
 * number of minutes. The end time is kept in the shared MtpWarnCommand.allStop map under the name
 * plus buildStop, and in warnBuildStop.yml under the name. A stop that is still running is never
 * overwritten. Every path returns true, so invalid input is answered with a message rather than a
 * false result.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class buildstop 
{
	MtpWarnCommand plugin;
	
	Command cmd;
	String[] args;
	Player player;
	Player target;
		
	public buildstop(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin) 
	{
		this.cmd = cmd; this.args = args; this.player = player;this.plugin = plugin;
	}
	
	
	//Execute Command (Own Class)
	public boolean execute()
	{

		//Check if player is online otherwise its set incorrect
		try
		{
			// getPlayerExact returns null for a player who is not online, so the dereference on the
			// next line lands in the catch.
			target = player.getServer().getPlayerExact(args[1]);
			if(!target.isOnline())throw new NullPointerException(); //Throw exception and catch, then return true
		}catch(NullPointerException e)
		{
			player.sendMessage(ChatColor.LIGHT_PURPLE + args[1] +" "+ languageProperties.getMsg("p"));
			return true;
		}
	
		try
		{
			// args[2] is the length in minutes; a value that is not a number jumps to the usage
			// message at the end.
			int d = Integer.parseInt(args[2]);
			
			File warnBuildStop = new File("plugins/MTPPlugin-Warn", "warnBuildStop.yml");
			FileConfiguration warnBuildStopCfg = YamlConfiguration.loadConfiguration(warnBuildStop);
			
			//Time System
			long time = System.currentTimeMillis();
			// Minutes become milliseconds: 5 minutes adds 5 * 1000 * 60 = 300000 ms to the current
			// time, and the long factor keeps the product out of int range.
			long newTimeStop = time + (d * 1000L * 60);
			Date date = new Date(newTimeStop);
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
			
			//Check for a running build stop
			if(MtpWarnCommand.allStop.containsKey(target.getName()+"buildStop")) 
			  {
				    Long oldTime = MtpWarnCommand.allStop.get(target.getName()+"buildStop");
				    // A stop whose end is now or later blocks the new one, and the sender is told
				    // the old end. An expired entry is removed and then replaced.
				    if(time <= oldTime)
				    {
				    	player.sendMessage(languageProperties.getMsg("Pbuild1").replace("%p", player.getName()).replace("%t", target.getName()).replace("%data", dateFormat.format(oldTime)));
				    	return true;
				    }
				    MtpWarnCommand.allStop.remove(target.getName()+"buildStop"); 
			  }
			 
			MtpWarnCommand.allStop.put(target.getName()+"buildStop", newTimeStop);		 
			//Save warnBuildStop File
			warnBuildStopCfg.set(target.getName(), newTimeStop);
			warnBuildStopCfg.options().copyDefaults(true);
			try 
			{
				// If saving fails the sender is told, but the stop is still set in the map.
				warnBuildStopCfg.save(warnBuildStop);
			} catch (IOException e) 
			{
				player.sendMessage("§cSave File Error warnBuildStop.yml - Check Console");
				e.printStackTrace();
			}
			
			// The target and the sender are told only when a fourth argument equal to msg, in any
			// case, is given.
			if(args.length == 4 && args[3].equalsIgnoreCase("msg"))
			{
				target.sendMessage(languageProperties.getMsg("Tbuild").replace("%p", player.getName()).replace("%t", target.getName()).replace("%data", dateFormat.format(date)));
				player.sendMessage(languageProperties.getMsg("Pbuild").replace("%t", target.getName()).replace("%p", player.getName()).replace("%data", dateFormat.format(date)));
			}
			
			return true;
		}catch(NumberFormatException nfe)
		{
			player.sendMessage("§cBuildStop Command incorrect, set /mtpwc buildstop <player> <minuten> Optional with <msg>");
			return true;	
		}
	}

}
