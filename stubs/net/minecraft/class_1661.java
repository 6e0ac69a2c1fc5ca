package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the game's PlayerInventory: 36 slots.
public class class_1661 {
    private final List<class_1799> stacks = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    public int method_5439() {
        return stacks.size();
    }

    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    // Merges into like stacks, then fills empty slots; what is left would drop
    // into the world, which the stand-in does not have.
    public void method_7398(class_1799 stack) {
        for (class_1799 held : stacks) {
            if (!held.method_7960() && class_1799.method_31577(held, stack)) {
                int move = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                if (move <= 0) continue;
                held.method_7939(held.method_7947() + move);
                stack.method_7934(move);
            }
        }
        for (int i = 0; i < stacks.size() && !stack.method_7960(); i++) {
            if (stacks.get(i).method_7960()) {
                class_1799 part = stack.method_7972();
                part.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                stacks.set(i, part);
                stack.method_7934(part.method_7947());
            }
        }
    }
}
