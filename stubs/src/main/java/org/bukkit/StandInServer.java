// Stand-in of a Minecraft server: loads the plug-in jar, runs console lines, events and tasks on one thread, 20 ticks a second.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ConsoleCommandSender {
	private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final PrintStream out;
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]), new File("plugins"), System.out);
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop");) {
			server.console(line);
		}
		server.stop();
	}

	public StandInServer(File jar, File plugins, PrintStream out) throws Exception {
		this.out = out;
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")), (Map) description.get("commands"));
		schedule(plugin::onEnable, 0).get();
	}

	public static Future<?> schedule(Runnable task, long ticks) {
		return THREAD.schedule(() -> safely(task), ticks * 50, TimeUnit.MILLISECONDS);
	}

	private static void safely(Runnable task) {
		try {
			task.run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void console(String line) throws Exception {
		schedule(() -> handle(line.trim().split("\\s+")), 0).get();
	}

	public void stop() throws Exception {
		schedule(plugin::onDisable, 0).get();
		THREAD.shutdownNow();
	}

	private void handle(String[] words) {
		StandInPlayer player = players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
		case "join" -> {
			players.put(words[1], player = new StandInPlayer(words));
			fire(new PlayerJoinEvent(player));
		}
		case "world" -> {
			player.world = words[2];
			fire(new PlayerChangedWorldEvent(player));
		}
		case "respawn" -> fire(new PlayerRespawnEvent(player));
		case "as" -> command(player, Arrays.copyOfRange(words, 2, words.length));
		default -> command(this, words);
		}
	}

	private void command(CommandSender sender, String[] words) {
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void fire(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Handlers run in listener registration order with no priorities, unlike Bukkit.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The owner is ignored here, while Bukkit ties each listener to its plugin.
	 */
	public void registerEvents(Listener listener, Plugin owner) {
		listeners.add(listener);
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	private class StandInPlayer implements Player {
		private final List<String> join;
		private String world;

		StandInPlayer(String[] join) {
			this.join = Arrays.asList(join);
			world = join[2];
		}

		public void sendMessage(String message) {
			out.println("[" + join.get(1) + "] " + message);
		}

		/**
		 * Only permissions named on the join line count, while Bukkit also grants ops any
		 * unregistered permission.
		 */
		public boolean hasPermission(String permission) {
			return join.subList(3, join.size()).contains(permission);
		}

		/**
		 * This only prints the mode and changes nothing, unlike Bukkit.
		 */
		public void setGameMode(GameMode mode) {
			sendMessage("game mode " + mode);
		}

		public World getWorld() {
			return () -> world;
		}
	}
}
