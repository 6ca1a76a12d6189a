/*
 * Stand-in for a Bukkit server's console (not a Minecraft server): loads a plug-in jar, enables it
 * with plugins/<name> under the working folder, then reads one action a line from standard input
 * and prints what each player is sent. At the end of input the plug-in is disabled.
 *
 * java -jar bukkit-standin.jar <plugin.jar>
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class ConsoleHost {
	static final String LINES = String.join("\n",
			"join NAME [op | PERMISSION...]   a player logs in and joins",
			"say NAME TEXT...                 the player types a line (\"/...\" is a command)",
			"console COMMAND...               the console types a command",
			"move NAME X Y Z [YAW PITCH]      the player walks or turns",
			"teleport NAME X Y Z              the player is teleported",
			"click NAME left|right [sign]     the player clicks a block (a sign or not)",
			"break|place|ignite NAME          the player breaks, places or ignites a block",
			"damage NAME AMOUNT               the player takes damage",
			"slot NAME N                      the player clicks slot N of the open menu",
			"close NAME                       the player closes the menu",
			"quit NAME                        the player leaves",
			"sidebar NAME                     shows the player's sidebar",
			"wait TICKS                       ticks pass (20 a second) and due tasks run",
			"sleep MILLIS                     real time passes");

	private final Server server = new Server();
	private final CommandSender console = message -> System.out.println("[console] " + ChatColor.stripColor(message));

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8"));
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
		if (args.length != 1) {
			System.err.println("usage: java -jar bukkit-standin.jar <plugin.jar>\n" + LINES);
			System.exit(2);
		}
		new ConsoleHost().run(new File(args[0]));
	}

	void run(File jar) throws Exception {
		Bukkit.setServer(server);
		PluginDescriptionFile description;
		try (JarFile file = new JarFile(jar)) {
			description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description);
		System.out.println("[host] Enabling " + description.getName() + " v" + description.getVersion());
		// Only onEnable is called here, unlike Bukkit, which calls the plug-in's onLoad before
		// enabling it.
		plugin.onEnable();
		System.out.println("[host] Ready; one action a line:\n" + LINES);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				act(line.split(" +"), line);
			} catch (Exception e) {
				System.out.println("[host] cannot do that: " + e);
			}
		}
		System.out.println("[host] Disabling " + description.getName());
		// Only onDisable is called here, whereas Bukkit's plug-in manager also cancels the
		// plug-in's scheduled tasks and unregisters its listeners when disabling it.
		plugin.onDisable();
	}

	private void act(String[] w, String line) throws InterruptedException {
		switch (w[0]) {
		case "join":
			boolean op = w.length > 2 && w[2].equals("op");
			server.join(w[1], op, new HashSet<String>(Arrays.asList(w).subList(Math.min(w.length, op ? 3 : 2), w.length)));
			return;
		case "console":
			server.dispatchCommand(console, rest(line, 1).replaceFirst("^/", ""));
			return;
		case "wait":
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				// Scheduled tasks run only when a wait line ticks the scheduler, unlike Bukkit,
				// whose server ticks on its own about 20 times a second.
				server.getScheduler().tick();
			}
			return;
		case "sleep":
			Thread.sleep(Long.parseLong(w[1]));
			return;
		default:
		}
		Player p = server.getPlayerExact(w[1]);
		if (p == null) {
			System.out.println("[host] " + w[1] + " is not online");
			return;
		}
		switch (w[0]) {
		case "say" -> p.chat(rest(line, 2));
		case "move", "teleport" -> {
			Location to = new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					w.length > 6 ? Float.parseFloat(w[5]) : p.getLocation().getYaw(), w.length > 6 ? Float.parseFloat(w[6]) : p.getLocation().getPitch());
			if (w[0].equals("move")) {
				p.move(new PlayerMoveEvent(p, p.getLocation(), to));
			} else {
				p.teleport(to);
			}
			System.out.println(p.getName() + " is at " + p.getLocation());
		}
		case "click" -> report(p, w[0] + " " + w[2], new PlayerInteractEvent(p, w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
				new Block(w.length > 3 && w[3].equals("sign"))));
		case "break" -> report(p, w[0], new BlockBreakEvent(p));
		case "place" -> report(p, w[0], new BlockPlaceEvent(p));
		case "ignite" -> report(p, w[0], new BlockIgniteEvent(p));
		case "damage" -> {
			EntityDamageEvent event = new EntityDamageEvent(p, Double.parseDouble(w[2]));
			if (!report(p, w[0], event)) {
				p.setHealth(Math.max(0, p.getHealth() - event.getDamage()));
			}
		}
		case "slot" -> {
			Inventory menu = p.getOpenInventory();
			if (menu == null) {
				System.out.println("[host] " + p.getName() + " has no menu open");
				return;
			}
			int slot = Integer.parseInt(w[2]);
			report(p, "click slot " + slot, new InventoryClickEvent(p, slot, menu.getItem(slot), new ItemStack(Material.AIR, 1)));
		}
		case "close" -> p.closeInventory();
		case "quit" -> p.quit();
		case "sidebar" -> {
			Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
			StringBuilder shown = new StringBuilder(p.getName() + " sidebar:");
			if (o == null) {
				shown.append(" none");
			} else {
				shown.append(" '").append(ChatColor.stripColor(o.getDisplayName())).append("'");
				for (Map.Entry<String, Score> s : o.getScores().entrySet()) {
					shown.append(" | ").append(ChatColor.stripColor(s.getKey())).append(" = ").append(s.getValue().getScore());
				}
			}
			System.out.println(shown);
		}
		default -> System.out.println("[host] unknown action; one of:\n" + LINES);
		}
	}

	/** Calls the event, prints whether a handler cancelled it, and returns that. */
	private boolean report(Player p, String what, Event event) {
		server.getPluginManager().callEvent(event);
		System.out.println(p.getName() + " " + what + ": " + (event.isCancelled() ? "cancelled" : "done"));
		return event.isCancelled();
	}

	private static String rest(String line, int words) {
		String[] parts = line.split(" +", words + 1);
		return parts.length > words ? parts[words] : "";
	}
}
