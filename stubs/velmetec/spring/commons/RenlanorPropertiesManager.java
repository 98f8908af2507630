/*
 * Stand-in for the maker's velmetec.spring.commons module (not available): reads a module's settings,
 * PREFIX.KEY, from renlanor.properties on the classpath; a system property of the same name wins.
 */
package velmetec.spring.commons;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

public class RenlanorPropertiesManager {
    public static final String PROPERTIES_LOCATION = "renlanor.properties";

    private final String prefix;
    private final Properties properties;

    public RenlanorPropertiesManager(String prefix) {
        this.prefix = prefix + ".";
        try {
            this.properties = PropertiesLoaderUtils.loadProperties(new ClassPathResource(PROPERTIES_LOCATION));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getString(String key) {
        return System.getProperty(prefix + key, properties.getProperty(prefix + key));
    }

    public Boolean getBoolean(String key) {
        return Boolean.valueOf(getString(key));
    }

    public Integer getInt(String key) {
        return Integer.valueOf(getString(key).trim());
    }

    public List<String> getList(String key) {
        return Arrays.asList(StringUtils.tokenizeToStringArray(getString(key), ","));
    }

    /** The resources that the comma-separated location patterns of the key resolve to. */
    public Resource[] getResourcePatternResolver(String key) {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        List<Resource> resources = new ArrayList<>();
        try {
            for (String location : getList(key)) {
                resources.addAll(Arrays.asList(resolver.getResources(location)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return resources.toArray(new Resource[0]);
    }

    public Object newInstance(String key) {
        return BeanUtils.instantiateClass(ClassUtils.resolveClassName(getString(key), ClassUtils.getDefaultClassLoader()));
    }
}
