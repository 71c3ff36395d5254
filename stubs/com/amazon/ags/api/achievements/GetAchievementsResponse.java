// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api.achievements;

import java.util.Map;

public class GetAchievementsResponse
{
    private final Map<String, Achievement> achievements;

    public GetAchievementsResponse(Map<String, Achievement> achievements)
    {
        this.achievements = achievements;
    }

    public Map<String, Achievement> getAchievementsMap()
    {
        return achievements;
    }
}
