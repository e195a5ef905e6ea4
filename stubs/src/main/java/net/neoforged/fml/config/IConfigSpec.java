// Stand-in for FML's IConfigSpec: a config specification that a loaded config's values are given to.
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
    // Stand-in: loads the values by dotted path; absent entries take their defaults.
    void acceptConfig(Map<String, ?> values);
}
