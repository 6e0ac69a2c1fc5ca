/*
 * Sets up a server-side shop whose trades are kept in TradeGenerator and shown through two
 * extended screen handler types registered at class load. onInitialize registers every network
 * payload, then installs server receivers that each hop onto the server thread before acting. Buy
 * and interact requests go through the player's currently open ShopScreenHandler. Update, create,
 * remove and move requests only act when EditModeManager reports edit mode for the sender. The
 * "cts" command tree opens the shop and toggles edit mode, and every path that shows the shop goes
 * through openShop.
 */
package cn.dalsatia.cointoshop;

import cn.dalsatia.cointoshop.edit.EditModeManager;
import cn.dalsatia.cointoshop.network.BuyTradePayload;
import cn.dalsatia.cointoshop.network.CreateTradePayload;
import cn.dalsatia.cointoshop.network.InteractTradePayload;
import cn.dalsatia.cointoshop.network.MoveTradePayload;
import cn.dalsatia.cointoshop.network.OpenShopPayload;
import cn.dalsatia.cointoshop.network.RemoveTradePayload;
import cn.dalsatia.cointoshop.network.SyncEditModePayload;
import cn.dalsatia.cointoshop.network.SyncTradesPayload;
import cn.dalsatia.cointoshop.network.UpdateTradePayload;
import cn.dalsatia.cointoshop.screen.ShopScreenHandler;
import cn.dalsatia.cointoshop.screen.edit.EditTradeScreenHandler;
import cn.dalsatia.cointoshop.trade.ShopTrade;
import cn.dalsatia.cointoshop.trade.TradeGenerator;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-instance state: the screen handler types and the logger are static, and everything
 * else is registered once in onInitialize.
 */
public class CointoshopMod implements ModInitializer {

    public static final String MOD_ID = "cointoshop";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Built during class initialization, so the type exists in the registry before any screen is
     * opened. The client rebuilds a ShopScreenHandler from the trade list decoded with
     * TRADES_CODEC.
     */
    public static final class_3917<ShopScreenHandler> SHOP_SCREEN_HANDLER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655(MOD_ID, "shop_screen_handler"),
            new ExtendedScreenHandlerType<>((syncId, playerInventory, data) -> new ShopScreenHandler(syncId, playerInventory, data), ShopScreenHandler.TRADES_CODEC)
    );

    /**
     * Same pattern as the shop type, but the opening data is an EditTradeScreenHandler.Data record
     * decoded with DATA_CODEC.
     */
    public static final class_3917<EditTradeScreenHandler> EDIT_TRADE_SCREEN_HANDLER = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655(MOD_ID, "edit_trade_screen_handler"),
            new ExtendedScreenHandlerType<>((syncId, playerInventory, data) -> new EditTradeScreenHandler(syncId, playerInventory, data), EditTradeScreenHandler.DATA_CODEC)
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Cointoshop...");

        // 注册网络包
        PayloadTypeRegistry.playC2S().register(BuyTradePayload.ID, BuyTradePayload.CODEC);
        // Every client-to-server payload id must be registered with its codec before a receiver
        // for it is added below; otherwise the packet cannot be decoded.
        PayloadTypeRegistry.playC2S().register(OpenShopPayload.ID, OpenShopPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(InteractTradePayload.ID, InteractTradePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateTradePayload.ID, UpdateTradePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveTradePayload.ID, RemoveTradePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CreateTradePayload.ID, CreateTradePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MoveTradePayload.ID, MoveTradePayload.CODEC);
        // Only these two payload types travel from server to client; they are registered here so
        // that ServerPlayNetworking.send can encode them.
        PayloadTypeRegistry.playS2C().register(SyncTradesPayload.ID, SyncTradesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncEditModePayload.ID, SyncEditModePayload.CODEC);

        // 注册服务端接收到交易请求的处理逻辑
        ServerPlayNetworking.registerGlobalReceiver(BuyTradePayload.ID, (payload, context) -> {
            // Receivers are called on the network thread, so all work is queued onto the server
            // thread through execute, where player and trade state may be touched.
            context.server().execute(() -> {
                class_1703 screenHandler = context.player().field_7512;
                // A buy request is ignored unless the sender's open handler is a shop.
                // executeTrade is passed the index and quantity exactly as the client sent them.
                if (screenHandler instanceof ShopScreenHandler shopHandler) {
                    shopHandler.executeTrade(payload.tradeIndex(), payload.quantity(), context.player());
                }
            });
        });

        // 注册服务端接收到打开商店的请求
        ServerPlayNetworking.registerGlobalReceiver(OpenShopPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                openShop(context.player());
            });
        });

        // 注册交易交互逻辑 (编辑/购买)
        ServerPlayNetworking.registerGlobalReceiver(InteractTradePayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                
                // The same click means two things: in edit mode it opens the editor for that
                // trade, otherwise it buys one unit.
                if (EditModeManager.isEnabled(player)) {
                    // 编辑模式：打开编辑界面
                    List<ShopTrade> trades = TradeGenerator.getTrades(player.method_5682());
                    // Indexes outside the current list are silently dropped. For example, with 3
                    // trades only 0, 1 and 2 open an editor.
                    if (payload.tradeIndex() >= 0 && payload.tradeIndex() < trades.size()) {
                        ShopTrade t = trades.get(payload.tradeIndex());
                        // getScreenOpeningData and createMenu both build the same Data from the
                        // trade captured as t, so the client-side and server-side editors start
                        // with identical offer, cost and category.
                        player.method_17355(new ExtendedScreenHandlerFactory<EditTradeScreenHandler.Data>() {
                            @Override
                            public EditTradeScreenHandler.Data getScreenOpeningData(class_3222 p) {
                                return new EditTradeScreenHandler.Data(payload.tradeIndex(), t.offer(), t.cost(), t.category());
                            }

                            @Override
                            public class_2561 method_5476() {
                                return class_2561.method_43471("screen.cointoshop.edit_trade");
                            }

                            @Override
                            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 p) {
                                return new EditTradeScreenHandler(syncId, playerInventory, new EditTradeScreenHandler.Data(payload.tradeIndex(), t.offer(), t.cost(), t.category()));
                            }
                        });
                    }
                } else {
                    // 购买模式：执行交易 (默认数量为1)
                    class_1703 screenHandler = player.field_7512;
                    // Buying through this path always uses quantity 1; larger quantities only come
                    // from BuyTradePayload.
                    if (screenHandler instanceof ShopScreenHandler shopHandler) {
                        shopHandler.executeTrade(payload.tradeIndex(), 1, player);
                    }
                }
            });
        });

        // 注册更新交易逻辑
        ServerPlayNetworking.registerGlobalReceiver(UpdateTradePayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Every editing receiver starts with this check, so players without edit mode
                // cannot change the trade list.
                if (!EditModeManager.isEnabled(player)) return;
                
                List<ShopTrade> trades = TradeGenerator.getTrades(player.method_5682());
                if (payload.tradeIndex() >= 0 && payload.tradeIndex() < trades.size()) {
                    ShopTrade old = trades.get(payload.tradeIndex());
                    // The client supplies only offer and cost. The category is carried over from
                    // the existing trade, so an update never moves a trade to another category.
                    ShopTrade updated = new ShopTrade(payload.offer(), payload.cost(), old.category());
                    // After storing the change, openShop reopens the shop with a freshly read
                    // list, which replaces the editor screen.
                    TradeGenerator.updateTrade(player.method_5682(), payload.tradeIndex(), updated);
                    
                    // 刷新商店界面
                    openShop(player);
                }
            });
        });

        // 注册创建交易逻辑
        ServerPlayNetworking.registerGlobalReceiver(CreateTradePayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (!EditModeManager.isEnabled(player)) return;
                
                ShopTrade newTrade = new ShopTrade(payload.offer(), payload.cost(), payload.category());
                // The new trade's index is not returned here, so it is recovered from the list
                // afterwards.
                TradeGenerator.addTrade(player.method_5682(), newTrade);
                
                // 获取刚添加的物品索引 (该分类下的最后一个)
                List<ShopTrade> trades = TradeGenerator.getTrades(player.method_5682());
                int newIndex = -1;
                // The scan runs backwards and stops at the last trade whose category equals the
                // requested one. For example, with [food, tools, food] after adding a food trade,
                // i=2 matches and newIndex becomes 2.
                for (int i = trades.size() - 1; i >= 0; i--) {
                    if (trades.get(i).category().equals(payload.category())) {
                        newIndex = i;
                        break;
                    }
                }
                
                // The editor opens only when a matching category was found. If no trade has that
                // category, the player is sent back to the shop instead.
                if (newIndex != -1) {
                    final int finalNewIndex = newIndex;
                    player.method_17355(new ExtendedScreenHandlerFactory<EditTradeScreenHandler.Data>() {
                        @Override
                        public EditTradeScreenHandler.Data getScreenOpeningData(class_3222 p) {
                            return new EditTradeScreenHandler.Data(finalNewIndex, newTrade.offer(), newTrade.cost(), newTrade.category());
                        }

                        @Override
                        public class_2561 method_5476() {
                            return class_2561.method_43471("screen.cointoshop.edit_trade");
                        }

                        @Override
                        public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 p) {
                            return new EditTradeScreenHandler(syncId, playerInventory, new EditTradeScreenHandler.Data(finalNewIndex, newTrade.offer(), newTrade.cost(), newTrade.category()));
                        }
                    });
                } else {
                    openShop(player);
                }
            });
        });

        // 注册删除交易逻辑
        ServerPlayNetworking.registerGlobalReceiver(RemoveTradePayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (!EditModeManager.isEnabled(player)) return;
                
                // The index is passed on unchecked; the shop is then reopened so the client gets
                // the list as it stands after removal.
                TradeGenerator.removeTrade(payload.tradeIndex());
                // 刷新商店界面
                openShop(player);
            });
        });

        // 注册移动交易逻辑
        ServerPlayNetworking.registerGlobalReceiver(MoveTradePayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (!EditModeManager.isEnabled(player)) return;
                
                // Unlike the other edits, the screen is kept open. The reordered list is pushed
                // with SyncTradesPayload so the client can redraw in place.
                TradeGenerator.moveTrade(payload.tradeIndex(), payload.direction());
                // 仅同步数据，不重新打开界面
                List<ShopTrade> updated = TradeGenerator.getTrades(player.method_5682());
                ServerPlayNetworking.send(player, new SyncTradesPayload(updated));
            });
        });

        // 注册命令
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Builds "cts shop" and "cts editmode true|false" under one root literal.
            dispatcher.register(class_2170.method_9247("cts")
                .then(class_2170.method_9247("shop")
                    .executes(context -> {
                        // Only works when the command source's entity is a player. Other sources
                        // get result 0 and nothing opens.
                        if (context.getSource().method_9228() instanceof class_3222 player) {
                            openShop(player);
                            return 1;
                        }
                        return 0;
                    })
                )
                .then(class_2170.method_9247("editmode")
                    .requires(source -> source.method_9259(4))
                    .then(class_2170.method_9247("true")
                        .executes(ctx -> {
                            if (ctx.getSource().method_9228() instanceof class_3222 player) {
                                // The flag is changed on the server first and then mirrored to
                                // that player's client, so client and server agree on which mode a
                                // later click triggers.
                                EditModeManager.set(player, true);
                                ServerPlayNetworking.send(player, new SyncEditModePayload(true));
                                ctx.getSource().method_9226(() -> class_2561.method_43471("message.cointoshop.edit_mode.enabled"), true);
                                return 1;
                            }
                            return 0;
                        })
                    )
                    .then(class_2170.method_9247("false")
                        .executes(ctx -> {
                            if (ctx.getSource().method_9228() instanceof class_3222 player) {
                                // Turning edit mode off follows the same order: server flag, then
                                // client sync, then feedback to the source.
                                EditModeManager.set(player, false);
                                ServerPlayNetworking.send(player, new SyncEditModePayload(false));
                                ctx.getSource().method_9226(() -> class_2561.method_43471("message.cointoshop.edit_mode.disabled"), true);
                                return 1;
                            }
                            return 0;
                        })
                    )
                )
            );
        });
    }

    /**
     * Reads the trade list once, so the client data and the server handler both get the same list
     * reference from this call.
     */
    private void openShop(class_3222 player) {
        List<ShopTrade> trades = TradeGenerator.getTrades(player.method_5682());
        
        // The current edit-mode flag is sent before the shop screen is requested, so each opening
        // resyncs the mode even if it changed elsewhere.
        ServerPlayNetworking.send(player, new SyncEditModePayload(EditModeManager.isEnabled(player)));
        
        player.method_17355(new ExtendedScreenHandlerFactory<List<ShopTrade>>() {
            @Override
            public List<ShopTrade> getScreenOpeningData(class_3222 player) {
                // This list is encoded with TRADES_CODEC and becomes the client-side handler's
                // trades.
                return trades;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("screen.cointoshop.title");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                // The server-side handler is built from the same snapshot, so executeTrade indexes
                // line up with what the client was shown at opening time.
                return new ShopScreenHandler(syncId, playerInventory, trades);
            }
        });
    }
}
