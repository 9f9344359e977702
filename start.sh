#!/bin/bash
# 构建EJB模块并在 OpenEJB 服务器中启动：ActiveMQ tcp://localhost:61616，ejbd://localhost:4201。
# 服务器目录 target/openejb：conf/、lib/，模块在 apps/base/（其 lib/ 放调用方的服务jar）。
# 数据库 target/db/cc 由 HSQLDB 的 SqlTool 按 schema.sql 创建。
set -e
cd "$(dirname "$0")"
home=target/openejb
mvn -B -q package -DskipTests
mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DincludeScope=compile -DoutputDirectory=$home/lib
mkdir -p $home/conf $home/apps/base/lib
cp target/base-1.0.jar $home/apps/base/
java -cp "$home/lib/*" org.hsqldb.cmdline.SqlTool --inlineRc=url=jdbc:hsqldb:file:target/db/cc,user=SA,password= src/main/resources/schema.sql
exec java -Dopenejb.home=$home -Dorg.apache.activemq.SERIALIZABLE_PACKAGES=base,java.lang,java.util,org.apache.activemq \
	-cp "$home/lib/*" org.apache.openejb.cli.Bootstrap start
