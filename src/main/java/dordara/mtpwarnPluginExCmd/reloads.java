/*
 * Handles the reload subcommand. Its second argument chooses between reloading the language
 * strings and fully restarting configuration, database, listeners and stored punishment times.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class reloads{
	
	MtpWarnCommand plugin;
	Command cmd;
	String[] args;
	Player player;
	
	public reloads(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin){
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}
		  
	public boolean execute() {
		
		// args[1] is read before the length check, so args needs at least two entries.
		if(args[1].equalsIgnoreCase("language") && args.length == 2){
			plugin.loadLanguage();
			player.sendMessage(languageProperties.getMsg("reload"));
		}
		if(args[1].equalsIgnoreCase("cfg") && args.length == 2){

			plugin.closeDatabase();
			plugin.reloadConfig();
			// Every listener is unregistered before registerEvent runs and punishInv is added
			// again, so no listener ends up registered twice.
			HandlerList.unregisterAll(plugin);
			plugin.loadDatabase();
			plugin.registerEvent();
			plugin.getServer().getPluginManager().registerEvents(MtpWarnCommand.punishInv, plugin);
			plugin.loadAllStop();
			player.sendMessage(languageProperties.getMsg("reload1"));
			
		}
				
		
		return true;
	}
}
