/*
 * Empty base type with only a no-argument constructor.
 */
package com.youku.service.statics;

public class StatisticsBase
{

    public StatisticsBase()
    {
    }
}
