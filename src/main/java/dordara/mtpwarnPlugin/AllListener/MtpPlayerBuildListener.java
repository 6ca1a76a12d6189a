/*
 * Stops players under a build stop from clicking any block except signs until the stop runs out.
 * The stop is kept in the shared MtpWarnCommand.allStop map under the player's name plus
 * "buildStop", holding its end time in milliseconds. The first block click after that time removes
 * the entry and tells the player the stop is over.
 */
package dordara.mtpwarnPlugin.AllListener;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class MtpPlayerBuildListener implements Listener {

	public MtpWarnCommand plugin;

	public MtpPlayerBuildListener(MtpWarnCommand plugin) {

		this.plugin = plugin;
		// The listener registers itself, so constructing it is enough to make it active.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);

	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractBuild(PlayerInteractEvent event) {

		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		if ((event.getAction() == Action.LEFT_CLICK_BLOCK)
				|| (event.getAction() == Action.RIGHT_CLICK_BLOCK)) {

			if (!(event.getClickedBlock().getState() instanceof Sign)) {

				if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName()
						+ "buildStop")) {
					Date newdate = new Date(System.currentTimeMillis());
					Long oldTime = MtpWarnCommand.allStop.get(eventPlayer
							.getName() + "buildStop");
					DateFormat dateFormat = new SimpleDateFormat(
							"dd.MM.yyyy. HH:mm:ss");
					Date olddate = new Date(oldTime);
					// The time must be strictly later than the end time, so a click at the exact
					// millisecond is still blocked.
					if (newdate.getTime() > olddate.getTime()) {
						try {
							MtpWarnCommand.allStop.remove(eventPlayer.getName()
									+ "buildStop");
							eventPlayer.sendMessage(languageProperties
									.getMsg("Tbuild3")
									.replace("%p", eventPlayer.getName())
									.replace("%t", eventPlayer.getName())
									.replace("%data", dateFormat.format(olddate)));
							eventPlayer.sendMessage(languageProperties.getMsg("Tbuild4")
									.replace("%p", eventPlayer.getName())
									.replace("%t", eventPlayer.getName())
									.replace("%data", dateFormat.format(olddate)));
							eventPlayer.sendMessage(languageProperties.getMsg("w20")
									.replace("%p", eventPlayer.getName())
									.replace("%t", eventPlayer.getName())
									.replace("%data", dateFormat.format(olddate)));
							// The click that lifts the stop is itself cancelled. Any click is also
							// cancelled if sending the messages throws, and by then the entry has
							// already been removed.
							event.setCancelled(true);
						} catch(Exception e){
							event.setCancelled(true);
						}

					} else {
						// %p and %t both become the clicker's name, and %data is the end time in
						// the form dd.MM.yyyy. HH:mm:ss.
						eventPlayer.sendMessage(languageProperties.getMsg("Tbuild2")
								.replace("%p", eventPlayer.getName())
								.replace("%t", eventPlayer.getName())
								.replace("%data", dateFormat.format(olddate)));
						event.setCancelled(true);

					}
				}

			}

		}

	}

}
