#!/usr/bin/env bash
# Readies the local MariaDB for the back end: installs Debian's mariadb-server when it is missing,
# starts it, creates the database rss and the user rss (password rss), and loads the stand-in of
# the Pagination procedure (stubs/Pagination.sql) that MsSqlHelper calls.
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "create database if not exists rss default charset utf8mb4;
create user if not exists 'rss'@'localhost' identified by 'rss';
grant all privileges on rss.* to 'rss'@'localhost';"
mariadb rss < stubs/Pagination.sql
