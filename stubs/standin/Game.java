package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

// The host's part, standing in for the game: one process with an integrated
// server and its client, one player whose two sides share an inventory, and a
// console that plays the player, one line of input at a time. Packets and tasks
// of both sides wait in one queue, run in order after each input until it is empty.
public final class Game {
    public static MinecraftServer server;
    public static class_310 client;
    public static class_3222 player;
    private static final Deque<Runnable> QUEUE = new ArrayDeque<>();
    private static final List<String> OUTPUT = new ArrayList<>();
    private static double mouseX;
    private static double mouseY;

    private Game() {
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("standin.gameDir") == null) System.setProperty("standin.gameDir", "run");
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (System.console() == null) System.out.println("> " + line);
            String out = input(line);
            if (!out.isEmpty()) System.out.println(out);
        }
    }

    // Loads the mods: their main entrypoints, their client ones, then the server's commands.
    public static synchronized void start() {
        if (server != null) return;
        server = new MinecraftServer();
        class_1661 inventory = new class_1661();
        UUID uuid = UUID.randomUUID();
        player = new class_3222(server, uuid, inventory);
        client = new class_310();
        client.field_1724 = new class_746(uuid, inventory);
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // The environment argument is null here; in the game it tells each callback whether the
        // server is integrated or dedicated.
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners())
            callback.register(server.dispatcher, server.method_30611(), null);
        System.out.println("[game] started with mods " + loader.modIds() + " in " + loader.getGameDir());
    }

    public static void queue(Runnable task) {
        QUEUE.add(task);
    }

    public static void run() {
        while (!QUEUE.isEmpty()) QUEUE.poll().run();
    }

    public static void print(String line) {
        OUTPUT.add(line);
    }

    // Plays one line of input, then a client tick, then both sides' queues; gives what was printed.
    public static String input(String line) {
        try {
            handle(line.trim());
        } catch (RuntimeException e) {
            print("[error] " + e.getMessage());
        }
        // Client tick listeners run once per line of input here, not at the game's steady twenty
        // ticks a second, so anything they poll waits for the next input.
        for (ClientTickEvents.EndTick tick : ClientTickEvents.END_CLIENT_TICK.listeners()) tick.onEndTick(client);
        run();
        String out = String.join("\n", OUTPUT);
        OUTPUT.clear();
        return out;
    }

    private static void handle(String line) {
        if (line.startsWith("/")) {
            try {
                server.dispatcher.execute(line.substring(1), new class_2168(player));
            } catch (CommandSyntaxException e) {
                print("[chat] " + e.getMessage());
            }
            return;
        }
        String[] words = line.split(" +");
        switch (words[0]) {
            case "key" -> {
                int code = switch (words[1]) {
                    case "o" -> GLFW.GLFW_KEY_O;
                    case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                    case "left" -> GLFW.GLFW_KEY_LEFT;
                    case "right" -> GLFW.GLFW_KEY_RIGHT;
                    case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
                    case "enter" -> GLFW.GLFW_KEY_ENTER;
                    default -> throw new IllegalArgumentException("Unknown key " + words[1]);
                };
                if (client.currentScreen != null) client.currentScreen.method_25404(code, 0, 0);
                else class_304.onKeyPressed(code);
            }
            case "click" -> {
                int button = words.length > 3 && words[3].equals("right") ? 1 : 0;
                class_437 screen = screen();
                screen.method_25402(x(words), y(words), button);
                screen.method_25406(mouseX, mouseY, button);
            }
            case "press" -> screen().method_25402(x(words), y(words), 0);
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                // The drag reaches the screen even when no button was pressed first, unlike the
                // game, which sends drags only while a button is held; x and y run before the
                // deltas are worked out, so the deltas run from the last mouse position to the new
                // one.
                screen().method_25403(x(words), y(words), 0, mouseX - fromX, mouseY - fromY);
            }
            case "release" -> screen().method_25406(x(words), y(words), 0);
            case "scroll" -> screen().method_25401(x(words), y(words), 0, Double.parseDouble(words[3]));
            case "type" -> {
                for (char c : line.substring(4).trim().toCharArray()) screen().charTyped(c, 0);
            }
            case "give" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(words[1]));
                if (item == class_1802.AIR) throw new IllegalArgumentException("Unknown item " + words[1]);
                player.method_31548().method_7398(new class_1799(item, Integer.parseInt(words[2])));
            }
            case "op" -> player.permissionLevel = Integer.parseInt(words[1]);
            case "inv" -> {
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (!stack.method_7960())
                        print("slot " + i + ": " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947());
                }
            }
            case "screen" -> {
                class_332 context = new class_332();
                screen().method_25394(context, words.length > 2 ? (int) x(words) : -1, words.length > 2 ? (int) y(words) : -1, 0);
                print("screen \"" + screen().field_22785.getString() + "\" " + class_310.WIDTH + "x" + class_310.HEIGHT);
                context.lines.forEach(Game::print);
            }
            default -> throw new IllegalArgumentException("Unknown input: " + line);
        }
    }

    private static class_437 screen() {
        if (client.currentScreen == null) throw new IllegalStateException("No screen is open");
        return client.currentScreen;
    }

    private static double x(String[] words) {
        return mouseX = Double.parseDouble(words[1]);
    }

    private static double y(String[] words) {
        return mouseY = Double.parseDouble(words[2]);
    }
}
