/*
 * Handles the freeze subcommand, freezing an online player for a given number of minutes. The end
 * time goes into the shared MtpWarnCommand.allStop map under the name plus freezeTime, and into
 * warnFreezeStop.yml under the name. A freeze that is still running is left untouched. A bad
 * minute value makes execute return false, and all other paths return true.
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

public class freeze 
{
	MtpWarnCommand plugin;
	
	Command cmd;
	String[] args;
	Player player;
	Player target;
		
	public freeze(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin) 
	{
		this.cmd = cmd; this.args = args; this.player = player; this.plugin = plugin;		
	}
	
	
	//Execute Command (Own Class)
	public boolean execute()
	{
		//Check if player is online otherwise its set incorrect
		try
		{
			target = player.getServer().getPlayerExact(args[1]);
			if(!target.isOnline())throw new NullPointerException(); //Throw exception and catch, then return true
		}catch(NullPointerException e)
		{
			player.sendMessage(ChatColor.LIGHT_PURPLE + args[1] +" "+ languageProperties.getMsg("p"));
			return true;
		}
		try
		{
			// args[2] is the length in minutes, parsed as an int.
			int d = Integer.parseInt(args[2]);
			
			File warnFreezeStop = new File("plugins/MTPPlugin-Warn", "warnFreezeStop.yml");
			FileConfiguration warnFreezeStopCfg = YamlConfiguration.loadConfiguration(warnFreezeStop);
			
			//Time System
			long time = System.currentTimeMillis();
			// For d = 10 the end is now + 10 * 1000 * 60 = 600000 ms; the long factor keeps the
			// product from overflowing int.
			long newTimeStop = time + (d * 1000L * 60);
			Date date = new Date(newTimeStop);
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
			
			//Check for a running freeze
			if(MtpWarnCommand.allStop.containsKey(target.getName()+"freezeTime")) 
				{
				    Long oldTime = MtpWarnCommand.allStop.get(target.getName()+"freezeTime");
				    // An end time at or after now means the freeze is still running, so the sender
				    // only gets the old end. An expired entry is dropped before the new one is
				    // stored.
				    if(time <= oldTime)
				    {
				    	player.sendMessage(languageProperties.getMsg("Pfreeze1").replace("%p", player.getName()).replace("%t", target.getName()).replace("%data", dateFormat.format(oldTime)));
				    	return true;
				    }
				    MtpWarnCommand.allStop.remove(target.getName()+"freezeTime"); 
				}
			
			MtpWarnCommand.allStop.put(target.getName()+"freezeTime", newTimeStop);	
			//Save warnFreezeStop File
			warnFreezeStopCfg.set(target.getName(), newTimeStop);
			warnFreezeStopCfg.options().copyDefaults(true);
			try 
			{
				// A failed save is reported, yet the freeze stays set in the map.
				warnFreezeStopCfg.save(warnFreezeStop);
				} 
			catch (IOException e) 
			{
					player.sendMessage("§cSave File Error warnFreezeStop.yml - Check Console");
					e.printStackTrace();
			}
			// Both players are told only when a fourth argument msg, in any case, is given.
			if(args.length == 4 && args[3].equalsIgnoreCase("msg"))
			{
					target.sendMessage(languageProperties.getMsg("Tfreeze").replace("%p", player.getName()).replace("%t", target.getName()).replace("%data", dateFormat.format(date)));
					player.sendMessage(languageProperties.getMsg("Pfreeze").replace("%t", target.getName()).replace("%p", player.getName()).replace("%data", dateFormat.format(date)));
			}
				
			return true;
		}catch(NumberFormatException nfe)
		{
			player.sendMessage("§cFreeze Command incorrect, set /mtpwc freeze <player> <minuten> Optional with <msg>");
			return false;	
		}

	}

}
