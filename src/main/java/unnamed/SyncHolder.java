/*
 * Groups a repository callback, an action handler and a camera-availability callback, set once in
 * the constructor, with one mutable pending item that starts null.
 */
package unnamed;

public final class SyncHolder
{

	public final CameraAvailabilityCallback logger;
	public final ActionHandler syncService;
	public PendingItem pending = null;
	public final ControlCallback repository;

	public SyncHolder(ControlCallback repository, ActionHandler service, CameraAvailabilityCallback logger)
	{
		this.repository = repository;
		this.syncService = service;
		this.logger = logger;
	}
}
