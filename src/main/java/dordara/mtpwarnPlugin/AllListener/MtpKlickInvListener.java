/*
 * Builds and drives a chest menu for punishing online players. The mtppinv command opens it for
 * holders of mtpwarn.punish. The top slots hold numbered punishment entries read from
 * punishConfig.yml and language keys, followed by filler items and then one head per other online
 * player. The map inv records who has the menu open and which level they picked. Clicking an entry
 * stores the level, and clicking a head afterwards runs mtppunish with that head's name and the
 * level. Closing the menu, being kicked or quitting drops the player's entry.
 */
package dordara.mtpwarnPlugin.AllListener;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.io.File;
import java.util.HashMap;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MtpKlickInvListener implements CommandExecutor, Listener {

	/**
	 * Maps a player's name to the chosen level. The value is "" right after the menu opens, then
	 * the 1-based entry number as text, for example "3" after clicking raw slot 2. Clicks are
	 * handled only for players present here.
	 */
	private HashMap<String, String> inv = new HashMap<String, String>();
	public MtpWarnCommand plugin;

	public MtpKlickInvListener(MtpWarnCommand plugin) {

		this.plugin = plugin;

	}

	@SuppressWarnings({ "unused" })
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + languageProperties.getMsg("m2"));
			return true;
		}
		Player player = (Player) sender;
		// Other commands, a missing permission or any arguments fall through to return true with
		// no message.
		if ((cmd.getName().equalsIgnoreCase("mtppinv")
				&& (player.hasPermission("mtpwarn.punish")) && (args.length == 0))) {
			File punishConfig = new File("plugins/MTPPlugin-Warn",
					"punishConfig.yml");
			FileConfiguration punishConfigCfg = YamlConfiguration
					.loadConfiguration(punishConfig);

			openInv(player, punishConfigCfg);

		}
		return true;
	}

	@SuppressWarnings("unused")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerKlick(InventoryClickEvent event) {
		if (event.isCancelled()) {
			return;
		}
		// Raw slot equals slot only inside the top inventory of a chest view, so clicks in the
		// player's own inventory are ignored.
		if ((event.getSlot() == event.getRawSlot())) {
			Player eventPlayer = (Player) event.getWhoClicked();
			if ((eventPlayer.hasPermission("mtpwarn.punish")
					&& inv.containsKey(eventPlayer.getName()))) {
				File punishConfig = new File("plugins/MTPPlugin-Warn",
						"punishConfig.yml");
				FileConfiguration punishConfigCfg = YamlConfiguration
						.loadConfiguration(punishConfig);

				int slot = event.getRawSlot();
				String punishslot = String.valueOf(slot + 1);
				// Every handled click is cancelled, so items can't be taken out of the menu, even
				// when nothing else happens.
				event.setCancelled(true);

				int slotcfg = punishConfigCfg.getInt("invpunishslots");
				int punishslotcfg = punishConfigCfg.getInt("invmenueslots");
				// Entry slots run from 0 to invpunishslots-1. With invpunishslots 5, raw slot 4
				// stores level "5".
				if (slot <= (slotcfg - 1) && slot >= 0) {

					this.inv.put(eventPlayer.getName(), punishslot);
					eventPlayer.sendMessage(languageProperties.getMsg("pi1") + " \u00A7c"
							+ punishslot + " " + languageProperties.getMsg("pi2"));
					eventPlayer.sendMessage(languageProperties.getMsg("pi3"));
					event.getCursor().setType(Material.AIR);
					eventPlayer.updateInventory();
				}

				// Slots from invmenueslots on hold player heads. If a head is clicked before any
				// entry, the stored level is "", so parseInt throws and the catch ends the handler
				// with nothing done.
				if (slot >= punishslotcfg) {
					try {
						String level = this.inv.get(eventPlayer.getName());
						int setpunish = Integer.parseInt(level);
						if (setpunish >= 0 && setpunish <= slotcfg) {
							ItemStack item = event.getCurrentItem();
							String name = item.getItemMeta().getDisplayName();
							if (name != null) {
								eventPlayer.performCommand("mtppunish " + name
										+ " " + setpunish);
							}
							// The entry is dropped before the inventory closes, so the close event
							// that follows finds no entry.
							closeInv(eventPlayer);
							eventPlayer.closeInventory();
							return;
						} else {
							eventPlayer.sendMessage(languageProperties.getMsg("pi4"));
							return;
						}
					} catch (Exception nfe) {
						return;
					}
				}

			}

		}

	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onClose(InventoryCloseEvent event) {
		punish = 0;
		Player eventPlayer = (Player) event.getPlayer();
		closeInv(eventPlayer);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onKick(PlayerKickEvent event) {
		punish = 0;
		Player eventPlayer = event.getPlayer();
		closeInv(eventPlayer);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onQuit(PlayerQuitEvent event) {
		punish = 0;
		Player eventPlayer = event.getPlayer();
		closeInv(eventPlayer);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	public void openInv(Player player, FileConfiguration punishConfigCfg) {
		int lines = 0;
		Player[] players = Bukkit.getOnlinePlayers();
		// lines becomes ceil((online-1)/9), enough rows for every player except the opener. With
		// 11 online there are 10 heads and 2 rows, and with 0 or 1 online there are 0 rows.
		while (lines * 9 < players.length - 1) {
			lines++;
		}
		// At most 18 rows of heads, which is 162 slots beyond the entries.
		if (lines > 18) {
			lines = 18;
		}
		try {
			// Bukkit accepts only chest sizes that are multiples of 9, so invmenueslots must keep
			// the total valid. A rejected size throws and lands in the catch at the end.
			Inventory inv = Bukkit.createInventory(
					null,
					punishConfigCfg.getInt("invmenueslots") + lines * 9,
					languageProperties.getMsg("titelinv"));
			ItemStack itemleer;
			try {
				// The filler material comes from the itemblank language key, with NAME_TAG used if
				// building the stack throws.
				itemleer = new ItemStack(Material.getMaterial(languageProperties
						.getMsg("itemblank")), 1);
			} catch (Exception e) {
				itemleer = new ItemStack(Material.getMaterial("NAME_TAG"), 1,
						(short) 3);
			}
			// punish starts at 0 for each menu, even while another player has one open. It is
			// incremented before use, so slot i gets the label and language keys for i+1.
			punish = 0;
			for (int i = 0; i < punishConfigCfg.getInt("invpunishslots"); i++) {
				punish++;
				String material = languageProperties.getMsg("iteminv" + punish)
						.trim();
				ItemStack item;

				// An entry whose iteminvN key is empty gets a NAME_TAG. Otherwise the named
				// material is tried, with NAME_TAG as the fallback.
				if ((material == null) || (material.length() == 0)) {

					item = new ItemStack(Material.getMaterial("NAME_TAG"), 1,
							(short) 3);
				} else {
					try {
						item = new ItemStack(Material.getMaterial(languageProperties
								.getMsg("iteminv" + punish)), 1, (short) 3);

					} catch (Exception e) {

						item = new ItemStack(Material.getMaterial("NAME_TAG"),
								1, (short) 3);
					}

				}

				ItemMeta meta = item.getItemMeta();
				// The display name reads like "3. " plus the msginv3 text, with a red number and
				// green text.
				meta.setDisplayName(ChatColor.RED.toString() + punish + ". "
						+ ChatColor.GREEN
						+ languageProperties.getMsg("msginv" + punish));
				item.setItemMeta(meta);
				inv.setItem(i, item);

			}

			// Slots between the last entry and invmenueslots get filler. With 5 entries and 9 menu
			// slots, slots 5 to 8 are filled.
			if ((punishConfigCfg.getInt("invpunishslots") <= punishConfigCfg
					.getInt("invmenueslots"))) {
				for (int i = punishConfigCfg.getInt("invpunishslots"); i < punishConfigCfg
						.getInt("invmenueslots"); i++) {

					ItemMeta meta = itemleer.getItemMeta();
					meta.setDisplayName(ChatColor.STRIKETHROUGH + "Empty");
					itemleer.setItemMeta(meta);
					inv.setItem(i, itemleer);

				}

			}
			int slot = punishConfigCfg.getInt("invmenueslots");
			// Heads fill consecutive slots from invmenueslots in online-list order, skipping the
			// opener. Each head's display name is the player name that the click handler later
			// passes to mtppunish.
			for (int i = 0; i < players.length; i++) {
				Player p = players[i];
				if (p != player) {
					ItemStack item = new ItemStack(Material.SKULL_ITEM, 1,
							(short) 3);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(p.getName());
					item.setItemMeta(meta);
					inv.setItem(slot, item);
					slot++;
				}
			}
			player.openInventory(inv);
			// The player is registered only after the menu has opened, with no level chosen yet.
			this.inv.put(player.getName(), "");

		} catch (Exception e) {

			player.sendMessage("§3[MTPPlugin-Warn] §cInventory Punish Menue Failed §a(is Open ! - not DualFeatures)");
			player.sendMessage("§a("+e.getMessage()+") or (is Menue Open at Server! - not Dual Server Features)");
			e.printStackTrace();
		}

	}

	/**
	 * Shared across all players' menus. openInv counts it up, and closeInv and the close, kick and
	 * quit handlers set it back to 0.
	 */
	int punish = 0;

	public void closeInv(Player player) {
		// Players without an entry are left untouched, including punish.
		if (this.inv.containsKey(player.getName())) {
			punish = 0;
			this.inv.remove(player.getName());
		}

	}

}
