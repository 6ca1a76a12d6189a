/*
 * Enforces a freeze on players listed in MtpWarnCommand.allStop under their name plus
 * "freezeTime", whose value is the end time in milliseconds. While the entry exists, movement is
 * reverted and teleports are redirected back. Damage, chat, commands, interactions and block
 * break, ignite and place events are cancelled. Only the move handler checks the end time: the
 * first move after it removes the entry and sends the release messages. The other handlers
 * therefore keep blocking until the player moves.
 */
package dordara.mtpwarnPlugin.AllListener;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

@SuppressWarnings("deprecation")
public class MtpPlayerFreezeListener implements Listener {

	public MtpWarnCommand plugin;

	public MtpPlayerFreezeListener(MtpWarnCommand plugin) {

		this.plugin = plugin;
		// Registers itself on construction.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			Date newdate = new Date(System.currentTimeMillis());
			Long oldTime = MtpWarnCommand.allStop.get(eventPlayer.getName() + "freezeTime");
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
			Date olddate = new Date(oldTime);
			// The comparison is strict, so at the end time itself the player stays frozen.
			if (newdate.getTime() > olddate.getTime()) {

				MtpWarnCommand.allStop.remove(eventPlayer.getName() + "freezeTime");
				eventPlayer.sendMessage(languageProperties.getMsg("Tfreeze2").replace("%p", eventPlayer.getName())
						.replace("%t", eventPlayer.getName()).replace("%data", dateFormat.format(olddate)));
				eventPlayer.sendMessage(languageProperties.getMsg("w20").replace("%p", eventPlayer.getName())
						.replace("%t", eventPlayer.getName()).replace("%data", dateFormat.format(olddate)));
				// The move that ends the freeze is still cancelled.
				event.setCancelled(true);

			} else {

				// Only a change of position is reverted, so turning the head alone passes. When
				// the position changes, the player is sent back to the start with the new pitch
				// and yaw, so they can still look around.
				if ((event.getFrom().getX() != event.getTo().getX()) || (event.getFrom().getY() != event.getTo().getY()) || (event.getFrom().getZ() != event.getTo().getZ())) {
		            Location loc = event.getFrom();
		            loc.setPitch(event.getTo().getPitch());
		            loc.setYaw(event.getTo().getYaw());
		            event.getPlayer().teleport(loc);
		        }
			}
		}
	}

	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		Player eventPlayer = event.getPlayer();
		// Teleports are undone by sending the player to the old spot instead, with no expiry check.
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			// A teleport that only changes facing keeps its target.
			if ((event.getFrom().getX() != event.getTo().getX()) || (event.getFrom().getY() != event.getTo().getY()) || (event.getFrom().getZ() != event.getTo().getZ())) {
	            Location loc = event.getFrom();
	            loc.setPitch(event.getTo().getPitch());
	            loc.setYaw(event.getTo().getYaw());
	            event.setTo(loc);
	        }
		}
	}
	
	@EventHandler
	public void onEntityDamageEvent(EntityDamageEvent event) {
		if (event.getEntity() != null) {
		if ((event.getEntity() instanceof Player)) {
		if (!event.isCancelled()) {
		Player player = (Player) event.getEntity();
		if (MtpWarnCommand.allStop.containsKey(player.getName() + "freezeTime")) {
			// For frozen players, damage is zeroed as well as the event being cancelled.
			event.setDamage(0.0D);
			event.setCancelled(true);
		}
			}
		}
		}
	}
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		if (event.getPlayer() != null) {
		// Messages starting with "/" are skipped here. Commands are handled by
		// onPlayerCommandPreprocess, which blocks them all.
		if(!event.getMessage().startsWith("/")){
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			event.setCancelled(true);
		
		}
		}
		}
	}
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		if (event.getPlayer() != null) {
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			// Every command of a frozen player is cancelled, with no exceptions by name.
			event.setCancelled(true);
		
		}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		if (event.getPlayer() != null) {
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			event.setCancelled(true);
		
		}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}
		if (event.getPlayer() != null) {
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			event.setCancelled(true);
		
		}
		}
	}

	@EventHandler
	public void onBlockIgnite(BlockIgniteEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}

		// Ignitions not caused by a player have no player, and this check keeps them out of the
		// name lookup.
		if (event.getPlayer() != null) {
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			event.setCancelled(true);
		
		}
		}

	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Player eventPlayer = event.getPlayer();
		if (event.isCancelled()) {
			return;
		}

		if (event.getPlayer() != null) {
		if (MtpWarnCommand.allStop.containsKey(eventPlayer.getName() + "freezeTime")) {
			event.setCancelled(true);
		
		}
		}
	}



}
