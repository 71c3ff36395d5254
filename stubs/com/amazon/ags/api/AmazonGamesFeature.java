// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api;

public enum AmazonGamesFeature
{
    Achievements, Leaderboards, Whispersync
}
