// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api.achievements;

public class UpdateProgressResponse
{
}
