/*
 * Handles the food subcommand: it sets an online player's food level to a whole number from 0 to
 * 20 and, when asked with msg, tells both players.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class food 
{
	MtpWarnCommand plugin;

	Command cmd;
	String[] args;
	Player player;
	Player target;
		
	public food(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin) 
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
			int d = Integer.parseInt(args[2]);
			
			// Both ends are allowed: 0 and 20 pass, while 21 or -1 are refused with a message.
			if(d > 20 || d < 0)
			{
				player.sendMessage("§cFood worth incorrect, set /mtpwc food <player> <0-20>");
				return true;
			}
			target.setFoodLevel(d);

			// Messages are sent only when a fourth argument equals msg, ignoring case.
			if(args.length == 4 && args[3].equalsIgnoreCase("msg"))
			{
				target.sendMessage(languageProperties.getMsg("Tfood").replace("%p", player.getName()).replace("%t", target.getName()));
				player.sendMessage(languageProperties.getMsg("Pfood").replace("%t", target.getName()).replace("%p", player.getName()));
			}
			
			return true;
		}catch(NumberFormatException nfe)
		{
			player.sendMessage("§cFood Command incorrect, set /mtpwc food <player> <0-20> Optional with <msg>");
			// Unlike the other failure paths, a non-numeric level makes execute return false.
			return false;	
		}
		
	}

}
