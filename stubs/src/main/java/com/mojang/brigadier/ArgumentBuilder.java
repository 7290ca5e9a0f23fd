// Stand-in for Brigadier's literal and argument builders: each builds one CommandNode.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final CommandNode<S> node;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        node = new CommandNode<>(name, type);
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        // A child with the name of an earlier one replaces it here, whereas Brigadier merges the
        // two nodes' children.
        node.children.put(child.node.name, child.build());
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        node.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        node.command = command;
        return this;
    }

    public ArgumentBuilder<S> redirect(CommandNode<S> target) {
        node.redirect = target;
        return this;
    }

    public CommandNode<S> build() {
        return node;
    }
}
