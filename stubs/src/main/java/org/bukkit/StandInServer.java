// Stand-in of a Minecraft server: loads the plug-in jar, then plays the server's part from console lines, on one thread at 20 ticks a second.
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
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public StandInServer(File jar, File plugins, PrintStream out) throws Exception {
		this.out = out;
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")), (Map) description.get("commands"));
		onThread(plugin::onEnable);
	}

	public static void schedule(Runnable task, long ticks) {
		THREAD.schedule(() -> safely(task), ticks * 50, TimeUnit.MILLISECONDS);
	}

	private static void onThread(Runnable task) throws Exception {
		THREAD.submit(() -> safely(task)).get();
	}

	private static void safely(Runnable task) {
		try {
			task.run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void console(String line) throws Exception {
		onThread(() -> handle(line.trim().split("\\s+")));
	}

	public void stop() throws Exception {
		onThread(plugin::onDisable);
		THREAD.shutdownNow();
	}

	private void handle(String[] words) {
		StandInPlayer player = players.get(words.length > 1 ? words[1] : "");
		if (words[0].equals("join")) {
			player = new StandInPlayer(words);
			players.put(words[1], player);
			fire(new PlayerJoinEvent(player));
		} else if (words[0].equals("world")) {
			player.world = words[2];
			fire(new PlayerChangedWorldEvent(player));
		} else if (words[0].equals("respawn")) {
			fire(new PlayerRespawnEvent(player));
		} else if (words[0].equals("as")) {
			command(player, Arrays.copyOfRange(words, 2, words.length));
		} else {
			command(this, words);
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

		public boolean hasPermission(String permission) {
			return join.subList(3, join.size()).contains(permission);
		}

		public void setGameMode(GameMode mode) {
			sendMessage("game mode " + mode);
		}

		public World getWorld() {
			return () -> world;
		}
	}
}
