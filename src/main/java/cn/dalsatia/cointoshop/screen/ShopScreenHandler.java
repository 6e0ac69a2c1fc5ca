/*
 * Backs a shop menu that holds a list of ShopTrade entries and lays out the player's 36 inventory
 * slots, adding no slots for the shop itself. The list is either decoded from a buffer through
 * TRADES_CODEC or passed in directly, and both constructors end in the same setup. executeTrade is
 * the only method that changes anything. It looks up a trade by index, counts and then removes the
 * cost from the player's inventory, hands out the offer in chunks capped by method_7914, and sends
 * a colored, translated purchase message.
 */
package cn.dalsatia.cointoshop.screen;

import cn.dalsatia.cointoshop.CointoshopMod;
import cn.dalsatia.cointoshop.trade.ShopTrade;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class ShopScreenHandler extends class_1703 {
    private final List<ShopTrade> trades;
    
    // 定义交易数据的流编解码器
    public static final class_9139<class_9129, List<ShopTrade>> TRADES_CODEC = 
        ShopTrade.CODEC.method_56433(class_9135.method_56363());
    
    // 构造函数：从缓冲区读取数据
    public ShopScreenHandler(int syncId, class_1661 playerInventory, class_9129 buf) {
        // Decodes the whole trade list first and hands it to the list constructor, so both paths
        // share one setup.
        this(syncId, playerInventory, TRADES_CODEC.decode(buf));
    }
    
    // 构造函数：直接传入交易列表
    public ShopScreenHandler(int syncId, class_1661 playerInventory, List<ShopTrade> trades) {
        super(CointoshopMod.SHOP_SCREEN_HANDLER, syncId);
        // The list is kept as given, and getTrades returns this same reference.
        this.trades = trades;
        
        // 添加玩家物品栏槽位
        addPlayerSlots(playerInventory);
    }
    
    public List<ShopTrade> getTrades() {
        return trades;
    }
    
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
    
    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
    
    private void addPlayerSlots(class_1661 playerInventory) {
        // Positions follow x = 8 + column*18 and y = baseY + row*18, and the three upper rows take
        // inventory indices 9 to 35 via j + (i+1)*9; for example, row 1, column 4 is index 22 at
        // (80, 158).
        int baseY = 140;
        
        // 玩家背包槽位
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.method_7621(new class_1735(playerInventory, j + (i + 1) * 9, 
                    8 + j * 18, baseY + i * 18));
            }
        }
        
        // 玩家快捷栏槽位
        for (int i = 0; i < 9; ++i) {
            // The bottom row uses indices 0 to 8 at y = 198, leaving a 4-pixel gap below the third
            // row, which ends at 176 + 18 = 194.
            this.method_7621(new class_1735(playerInventory, i, 
                8 + i * 18, baseY + 58));
        }
    }
    
    /**
     * 执行交易
     * @param tradeIndex 交易索引
     */
    public void executeTrade(int tradeIndex, int quantityRequested, class_1657 player) {
        // An index outside the list ends the call silently, with nothing taken or given.
        if (tradeIndex < 0 || tradeIndex >= trades.size()) return;
        ShopTrade trade = trades.get(tradeIndex);
        class_1799 costItem = trade.cost();
        // Clamped to at least 1 so the division below never divides by zero, even when the cost
        // stack's count is 0.
        int pricePerTrade = Math.max(1, costItem.method_7947());
        class_1799 offer = trade.offer().method_7972();

        // 统计玩家持有可用于支付的总数量
        int costCount = 0;
        // The first pass only counts: every slot that method_31577 matches against costItem adds
        // its method_7947 value.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (class_1799.method_31577(stack, costItem)) costCount += stack.method_7947();
        }
        // Integer division; for example, 10 matching items at a price of 3 allow 3 trades, and the
        // leftover 1 stays with the player.
        int maxAffordable = costCount / pricePerTrade;
        // Both checks run before any deduction, so a player who cannot afford one trade, or a
        // trade with an empty offer, loses nothing.
        if (maxAffordable <= 0 || offer.method_7960()) return;

        // 最终交易数量（负数表示尽可能多）
        int quantity;
        if (quantityRequested < 0) quantity = maxAffordable; else {
            // A request of 0 or any other non-negative value is raised to at least 1 and then
            // capped; for example, 5 requested with 3 affordable gives 3.
            quantity = Math.max(1, quantityRequested);
            quantity = Math.min(quantity, maxAffordable);
        }

        // This can never exceed costCount, because quantity is at most maxAffordable, so the
        // deduction loop finds the full amount in the same slots it just counted.
        int totalCost = pricePerTrade * quantity;

        // 扣除消耗物（多槽累计）
        int remainingCost = totalCost;
        // The second pass takes from matching slots in slot order, as much of each as is still
        // owed, and stops once remainingCost reaches 0.
        for (int i = 0; i < player.method_31548().method_5439() && remainingCost > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (class_1799.method_31577(stack, costItem)) {
                int take = Math.min(stack.method_7947(), remainingCost);
                stack.method_7934(take);
                remainingCost -= take;
            }
        }

        // 发放奖励物品：每个奖励物品数量 x 交易次数
        int totalOfferCount = Math.max(1, offer.method_7947()) * quantity;
        int totalOfferCountForMessage = totalOfferCount; // 保存用于消息显示
        int maxStack = Math.max(1, offer.method_7914());
        while (totalOfferCount > 0) {
            int give = Math.min(maxStack, totalOfferCount);
            // A fresh copy is made for each chunk, so the inserted stacks never share the offer
            // object.
            class_1799 giveStack = offer.method_7972();
            giveStack.method_7939(give);
            player.method_31548().method_7398(giveStack);
            totalOfferCount -= give;
        }

        // 发送带颜色的多语言消息
        player.method_7353(
            class_2561.method_43473()
                .method_10852(class_2561.method_43471("message.cointoshop.purchase.prefix").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                .method_10852(
                    class_2561.method_43469("message.cointoshop.purchase.body",
                        class_2561.method_43470(String.valueOf(quantity)).method_27692(class_124.field_1054),
                        offer.method_7964().method_27661().method_27692(class_124.field_1075),
                        class_2561.method_43470(String.valueOf(totalOfferCountForMessage)).method_27692(class_124.field_1054),
                        class_2561.method_43470(String.valueOf(totalCost)).method_27692(class_124.field_1065),
                        costItem.method_7964().method_27661().method_27692(class_124.field_1060)
                    ).method_27692(class_124.field_1080)
                )
        , false);
    }

    /**
     * 兼容旧方法签名（默认购买 1 次）
     */
    @Deprecated
    public void executeTrade(int tradeIndex, class_1657 player) {
        executeTrade(tradeIndex, 1, player);
    }
}
