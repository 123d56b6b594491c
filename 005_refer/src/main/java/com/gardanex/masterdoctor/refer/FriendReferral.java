/*
 * Plugin entry point that holds all shared state in static fields, so the commands and the join
 * listener reach it through static calls. onEnable loads data.yml and saves it at once. If that
 * works, it loads config.yml, registers the join listener and the two command executors, and then
 * picks the NMS helper class from the server's package name. Per-player codes and referral links
 * live in data.yml under players.<uuid>. Pending requests live only in an in-memory map from code
 * to referrer UUID, so they do not survive a restart. The static accessors return null until
 * onEnable has run, and data is null again after onDisable.
 */
package com.gardanex.masterdoctor.refer;

import com.gardanex.masterdoctor.refer.command.AcceptCommand;
import com.gardanex.masterdoctor.refer.command.ReferCommand;
import com.gardanex.masterdoctor.refer.listener.PlayerListener;
import com.gardanex.masterdoctor.refer.nms.NMSInterface;
import com.gardanex.masterdoctor.refer.nms.NMSInterface_Fallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FriendReferral extends JavaPlugin
{
	
	private static File dataFile;
	private static FileConfiguration data;
	private static FileConfiguration config;
	/**
	 * Each code maps to one referrer, so a repeated /refer by the same player rewrites the same
	 * entry instead of adding one.
	 */
	private static HashMap<String, String> referRequests = new HashMap<String, String>();	// <code, player>
	private static NMSInterface nmsInterface = null;
	
	public void onEnable()
	{
		// The "NMS enabled" text only reflects the 1.10–1.12 match in detectVersion; it does not
		// reflect which helper class is actually loaded below.
		getServer().getConsoleSender().sendMessage("§a[FriendReferral] Detected version: " +
				detectVersion() + "...  (NMS " +
				(!detectVersion().equals("Other") ? "enabled" : "disabled") + ")");
		dataFile = new File(getDataFolder(), "data.yml");
		data = YamlConfiguration.loadConfiguration(dataFile);
		// Writing the file straight away tests that it can be saved; on failure saveData disables
		// the plugin, and the isEnabled check then skips the rest of the setup.
		saveData();
		if (!isEnabled())
		{
			return;
		}
		saveDefaultConfig();
		config = getConfig();
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		getServer().getPluginCommand("refer").setExecutor(new ReferCommand());
		getServer().getPluginCommand("referaccept").setExecutor(new AcceptCommand());
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[FriendReferral] Plugin successfully enabled!"));
		try
		{
			// Dots are turned into commas before splitting, because split takes a regex and a bare
			// "." would match every character. For example, "org.bukkit.craftbukkit.v1_12_R1"
			// gives element [3] "v1_12_R1", then "1_12_R1", so the class tried is
			// NMSInterface_1_12_R1.
			String version = getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3].substring(1);
			// A class name built from the server version; any failure to read the version, or to
			// load or instantiate the class, leaves the fallback in place.
			Class<?> c = Class.forName("com.gardanex.masterdoctor.refer.nms.NMSInterface_" + version);
			nmsInterface = (NMSInterface) c.newInstance();
		}
		catch (Exception ex)
		{
			nmsInterface = new NMSInterface_Fallback();
		}
	}
	
	public void onDisable()
	{
		// Nothing is saved here, so the data file keeps only what the last saveData call wrote.
		data = null;
		dataFile = null;
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[FriendReferral] Plugin successfully disabled!"));
	}
	
	/**
	 * Matches by substring, in order: "1.12.2-R0.1-SNAPSHOT" gives "1.12", and any version without
	 * 1.10, 1.11 or 1.12 gives "Other".
	 */
	private String detectVersion()
	{
		String bukkitVersion = getServer().getBukkitVersion();
		if (bukkitVersion.contains("1.10"))
		{
			return "1.10";
		}
		else if (bukkitVersion.contains("1.11"))
		{
			return "1.11";
		}
		else if (bukkitVersion.contains("1.12"))
		{
			return "1.12";
		}
		return "Other";
	}
	
	public static FileConfiguration getData()
	{
		return data;
	}
	
	/**
	 * Writes the whole data configuration each time, so callers save once after making all their
	 * changes.
	 */
	public static void saveData()
	{
		try
		{
			data.save(dataFile);
		}
		catch (IOException ex)
		{
			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[FriendReferral] Error whilst loading data file. Disabling plugin"));
			Bukkit.getServer().getPluginManager().disablePlugin(getPlugin(FriendReferral.class));
		}
	}
	
	/**
	 * Puts the configured prefix and a space before the message, then turns & codes into colours:
	 * prefix "&6[Refer]" with "&aHi" becomes "§6[Refer] §aHi".
	 */
	public static String formatMessage(String message)
	{
		return ChatColor.translateAlternateColorCodes('&', getConfiguration().getString("prefix") + " " + message);
	}
	
	public static FileConfiguration getConfiguration()
	{
		return config;
	}
	
	public static boolean isActiveCode(String code)
	{
		return referRequests.containsKey(code);
	}
	
	public static String lookupCode(String code)
	{
		return referRequests.get(code);
	}
	
	/**
	 * The key is the CODE that PlayerListener stored when the player joined, so the player must
	 * have joined at least once before making a request.
	 */
	public static void startRequest(String uuid)
	{
		referRequests.put(getData().getString("players." + uuid + ".CODE"), uuid);
	}
	
	public static void cancelRequest(String code)
	{
		referRequests.remove(code);
	}
	
	public static NMSInterface getInterface()
	{
		return nmsInterface;
	}

}
