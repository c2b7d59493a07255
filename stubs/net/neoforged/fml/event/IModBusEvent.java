// Stand-in for FML's IModBusEvent (marker of events the mod bus carries) so the mod can build and run here.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
