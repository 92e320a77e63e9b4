package unnamed;

public interface StateSource {
   Snapshot getSnapshot();

   Object getData();
}
