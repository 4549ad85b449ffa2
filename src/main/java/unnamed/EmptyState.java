package unnamed;

public final class EmptyState implements Incomplete
{
    public final boolean active;

    public EmptyState(boolean active)
    {
        this.active = active;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public NodeList getList()
    {
        // Always returns null, so callers of getList() must handle a missing value.
        return null;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Empty{");
        // Prints Active or New according to the flag, for example Empty{New}.
        sb.append(active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
