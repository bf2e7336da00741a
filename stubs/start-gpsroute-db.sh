#!/usr/bin/env bash
# Starts the stand-in for the Oracle route server: Debian's PostgreSQL cluster on this machine,
# port 5432, with the role and database gpsroute (password gpsroute) and the schema of
# src/main/sql/gpsroute.sql. Run as root; safe to run twice.
set -euo pipefail
cd "$(dirname "$0")/.."
ver=$(ls /usr/lib/postgresql | sort -V | tail -n 1)
pg_lsclusters -h | grep -q "^$ver main " || pg_createcluster "$ver" main
pg_ctlcluster "$ver" main status > /dev/null || pg_ctlcluster "$ver" main start
admin() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qAt "$@"; }
admin -c "select 1 from pg_roles where rolname = 'gpsroute'" | grep -q 1 \
    || admin -c "create role gpsroute login password 'gpsroute'"
admin -c "select 1 from pg_database where datname = 'gpsroute'" | grep -q 1 \
    || admin -c "create database gpsroute owner gpsroute"
PGPASSWORD=gpsroute psql -h localhost -U gpsroute -d gpsroute -v ON_ERROR_STOP=1 -q \
    -c "set client_min_messages = warning" -f src/main/sql/gpsroute.sql
