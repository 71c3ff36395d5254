// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api.profiles;

public class Player
{
    private final String alias;

    public Player(String alias)
    {
        this.alias = alias;
    }

    public String getAlias()
    {
        return alias;
    }
}
