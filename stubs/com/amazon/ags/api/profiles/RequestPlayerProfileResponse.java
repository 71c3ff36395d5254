// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api.profiles;

public class RequestPlayerProfileResponse
{
    private final Player player;

    public RequestPlayerProfileResponse(Player player)
    {
        this.player = player;
    }

    public boolean isError()
    {
        return player == null;
    }

    public Player getPlayer()
    {
        return player;
    }
}
