/*
 * Subclasses add public methods marked with MCCommand. onCommand finds them by reflection, checks
 * the permission and then the in-game rule, converts the arguments and invokes the method on this.
 * Argument i fills parameter i, because args[0] is the subcommand and parameter 0 is the sender.
 */
package server.battlecraft.battlechestevent.objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs "/label SUB ARGS" on the MCCommand method whose cmds hold SUB, its parameters after the
 * sender filled from ARGS.
 */
public class CustomCommandExecutor implements CommandExecutor {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface MCCommand {
		String[] cmds();

		String perm();

		boolean inGame();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		for (Method m : getClass().getMethods()) {
			MCCommand mc = m.getAnnotation(MCCommand.class);
			// When args is empty every method is skipped, so a bare label reaches the
			// unknown-subcommand listing. getMethods has no set order, so if two methods share a
			// name, which one runs is unspecified.
			if (mc == null || args.length == 0 || !Arrays.stream(mc.cmds()).anyMatch(args[0]::equalsIgnoreCase)) {
				continue;
			}
			if (!sender.hasPermission(mc.perm())) {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that.");
				return true;
			}
			if (mc.inGame() && !(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be in game to do that.");
				return true;
			}
			Object[] params = new Object[m.getParameterCount()];
			params[0] = sender;
			try {
				for (int i = 1; i < params.length; i++) {
					// Only boxed Integer parameters are parsed. For /bce open o 2 against (sender,
					// String, Integer) this gives [sender, "o", 2]. Too few args or a bad number
					// ends in the usage branch, and extra args are ignored.
					params[i] = m.getParameterTypes()[i] == Integer.class ? Integer.valueOf(args[i]) : args[i];
				}
				m.invoke(this, params);
			} catch (RuntimeException e) {
				sender.sendMessage(ChatColor.RED + "Usage: " + usage(label, m));
			} catch (ReflectiveOperationException e) {
				// Exceptions thrown by the command itself arrive wrapped in
				// InvocationTargetException and are rethrown with their cause.
				throw new RuntimeException(e.getCause());
			}
			return true;
		}
		sender.sendMessage(ChatColor.RED + "Unknown subcommand. Usage:");
		for (Method m : getClass().getMethods()) {
			if (m.isAnnotationPresent(MCCommand.class)) {
				sender.sendMessage(usage(label, m));
			}
		}
		return true;
	}

	private static String usage(String label, Method m) {
		String usage = "/" + label + " " + String.join("|", m.getAnnotation(MCCommand.class).cmds());
		Parameter[] params = m.getParameters();
		for (int i = 1; i < params.length; i++) {
			usage += " <" + params[i].getName() + ">";
		}
		return usage;
	}
}
