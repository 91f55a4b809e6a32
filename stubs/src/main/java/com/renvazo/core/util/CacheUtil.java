/*
 * Stand-in for CacheUtil of the shared com.renvazo.core library, which no registry serves: the
 * library's cache set-up, a Redis cache manager.
 */
package com.renvazo.core.util;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * Enables caching in Redis. Values are stored with JDK serialization; each cache named in
 * renvazo.cache.redis.cacheNamesWithTimeToLiveMap lives that many minutes, the others without
 * limit. Caches are made on first use.
 */
@Configuration
@EnableCaching
@ConfigurationProperties(prefix = "renvazo.cache.redis")
public class CacheUtil {

	private Map<String, Long> cacheNamesWithTimeToLiveMap = new HashMap<>();

	public Map<String, Long> getCacheNamesWithTimeToLiveMap() {
		return cacheNamesWithTimeToLiveMap;
	}

	public void setCacheNamesWithTimeToLiveMap(Map<String, Long> cacheNamesWithTimeToLiveMap) {
		this.cacheNamesWithTimeToLiveMap = cacheNamesWithTimeToLiveMap;
	}

	@Bean
	public CacheManager cacheManager(RedisConnectionFactory connectionFactory) {
		RedisCacheConfiguration defaults = RedisCacheConfiguration.defaultCacheConfig(getClass().getClassLoader());
		Map<String, RedisCacheConfiguration> perCache = new HashMap<>();
		cacheNamesWithTimeToLiveMap.forEach((name, minutes) -> perCache.put(name, defaults.entryTtl(Duration.ofMinutes(minutes))));
		return RedisCacheManager.builder(connectionFactory).cacheDefaults(defaults)
				.withInitialCacheConfigurations(perCache).build();
	}
}
