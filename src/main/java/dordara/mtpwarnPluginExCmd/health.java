/*
 * Handles the health subcommand: it sets an online player's health to a decimal value from 0 to 20
 * and, when asked with msg, messages both players.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class health 
{
	MtpWarnCommand plugin;
	
	Command cmd;
	String[] args;
	Player player;
	Player target;
		
	public health(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin) 
	{
		this.cmd = cmd; this.args = args; this.player = player; this.plugin = plugin;
	}
	
	
	//Execute Command (Own Class)
	public boolean execute()
	{			
		//Check if player is online otherwise its set incorrect
		try
		{
			// getPlayerExact gives null for a name that is not online, so the check below throws
			// and ends in the not-online message.
			target = player.getServer().getPlayerExact(args[1]);
			if(!target.isOnline())throw new NullPointerException(); //Throw exception and catch, then return true
		}catch(NullPointerException e)
		{
			player.sendMessage(ChatColor.LIGHT_PURPLE + args[1] +" "+ languageProperties.getMsg("p"));
			return true;
		}
		try
		{
			double d = Double.parseDouble(args[2]);
			
			// Limits are inclusive and decimals are allowed: 0.0, 12.5 and 20.0 pass, while 20.5
			// is refused.
			if(d <= 20 && d >= 0)
			{
				target.setHealth(d);
			}else
			{
				player.sendMessage("§cHealth worth incorrect, set /mtpwc health <player> <0.0-20.0> Optional with <msg>");
				return true;
			}
			
			// The fourth argument msg, in any case, turns on the messages to the target and the
			// sender.
			if(args.length == 4 && args[3].equalsIgnoreCase("msg"))
			{
				target.sendMessage(languageProperties.getMsg("Thealth").replace("%p", player.getName()).replace("%t", target.getName()));
				player.sendMessage(languageProperties.getMsg("Phealth").replace("%t", target.getName()).replace("%p", player.getName()));
			}
			
			return true;
		}catch(NumberFormatException nfe)
		{
			player.sendMessage("§cHealth Command incorrect, set /mtpwc health <player> <0.0-20.0> Optional with <msg>");
			// A non-numeric value also returns true, after the usage message.
			return true;	
		}
	}

}
