// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api.achievements;

public class Achievement
{
    private final int progress;

    public Achievement(int progress)
    {
        this.progress = progress;
    }

    public int getProgress()
    {
        return progress;
    }
}
