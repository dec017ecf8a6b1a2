package stubs.totem;

/** Stand-in for the Totem cloud server (placeholder until written). */
public class TotemServer {
}
