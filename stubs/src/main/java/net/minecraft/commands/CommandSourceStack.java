// Stand-in for the game's CommandSourceStack: who runs a command; the client's commands need nothing of it.
package net.minecraft.commands;

public class CommandSourceStack {
}
